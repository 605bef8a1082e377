/*
 * Pulls the "17E" log settings from cloud config and applies them. fetchConfig saves the context
 * in a static field and starts an asynchronous fetch. Its callback hands the response data to
 * loadLogConfig, which builds a LogConfig2, persists it through SharedPrefsUtil.putParcelable and
 * then pushes it to SctxLog. Saving and applying use the stored context, so parsing depends on
 * fetchConfig having run first.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CloudConfigFetcher;

import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.log.LogConfig2;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;

/**
 * 云控拉取工具类
 */
public class CloudConfigLoader {

    /**
     * Set only by fetchConfig; parseLogConfig reads it when it saves and applies the config.
     */
    private static Context appContext;

    public static void loadLogConfig(JSONObject data, boolean debug) {
        parseLogConfig(data, debug);
    }

    /**
     * 解析17E日志配置
     */
    private static void parseLogConfig(JSONObject data, boolean debug) {
        if (data == null) {
            return;
        }
        JSONObject config = data.optJSONObject("17E");
        // A reply without a "17E" object leaves the current log config untouched.
        if (config == null) {
            if (SctxLog.logEnabled) {
                LogTag logTag = new LogTag(false, "CloudUtil", "loadLogConfig");
                SctxLog.warn(debug, "获取云控日志参数失败!", LogHelper2.create(null, logTag));
            }
            return;
        }
        if (SctxLog.logEnabled) {
            LogTag logTag = new LogTag(false, "CloudUtil", "loadLogConfig");
            SctxLog.info(debug, "原始日志参数：" + config, LogHelper2.create(null, logTag));
        }
        // Any error while building, saving or applying the config is swallowed, so the fetch
        // callback never throws from here.
        try {
            // Each boolean starts from the new LogConfig2's own default and is replaced only when
            // its key has a non-empty value.
            LogConfig2 lc = new LogConfig2();
            lc.setAble(readBoolean(config, "able", lc.isAble()));
            lc.setMobile(readBoolean(config, "mobile", lc.isMobile()));
            lc.setDebugWrite(readBoolean(config, "debugwrite", lc.isDebugWrite()));
            lc.setDebugUpload(readBoolean(config, "debugupload", lc.isDebugUpload()));
            lc.setFilter(config.optString("filter"));
            lc.setForcedUpload(readBoolean(config, "forcedUpload", lc.isForcedUpload()));
            if (SctxLog.logEnabled) {
                LogTag logTag = new LogTag(false, "CloudUtil", "loadLogConfig");
                SctxLog.info(debug, "拉取日志参数：" + lc.toString(), LogHelper2.create(null, logTag));
            }
            // Written to prefs before SctxLog.updateConfig is called, so the saved copy matches
            // the config being applied.
            SharedPrefsUtil.putParcelable(appContext, "amap_sctx_config_log", ServerEnvConfig.LOG_FILE_NAME, lc);
            SctxLog.updateConfig(appContext, lc, debug);
        } catch (Throwable ignored) {
        }
    }

    public static void fetchConfig(Context context, final boolean debug) {
        if (context == null) {
            return;
        }
        appContext = context;
        CloudConfigFetcher.fetch(context, BytesUtils.getSdkInfo(),
                "17E", new CloudConfigFetcher.Callback() {
                    @Override
                    public void onResult(CloudConfigFetcher.Response mapApiResponse) {
                        // A null response is ignored, and the current config stays as it is.
                        if (mapApiResponse == null) {
                            return;
                        }
                        loadLogConfig(mapApiResponse.data, debug);
                    }
                }
        );
    }

    /**
     * Missing or empty values return defVal; anything else goes to CloudConfigFetcher.parseBoolean
     * with the same default.
     */
    private static boolean readBoolean(JSONObject object, String key, boolean defVal) {
        if (object == null) {
            return defVal;
        }
        String val = object.optString(key);
        if (TextUtils.isEmpty(val)) {
            return defVal;
        }
        return CloudConfigFetcher.parseBoolean(val, defVal);
    }
}
