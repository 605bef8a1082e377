/*
 * Configures the ALC logging library once at startup and provides ways to upload stored logs.
 * initSLog takes the log config from the cloud config manager, or from a JSON file bundled in
 * assets when no cloud copy exists. It stops early if there is no config or the config is
 * disabled. Otherwise it initializes ALCLog and applies performance-log settings from a second
 * config found the same way. It then registers a listener that uploads a device-specific time
 * range of logs, schedules a launch upload on the main thread, and forwards map and navigation SDK
 * output into SELog. The remaining public methods trigger uploads by reason, for all stored logs,
 * or for a time range.
 */
package com.amap.sctx.alclog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.ExceptionLogger;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.net.NetworkServiceImpl;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.LogCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogGetBackConfig;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.utils.BytesUtils;
import com.cynetia.bundle.logs.LogConfig;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.log.SELog;
import com.cynetia.log.SLog;
import com.cynetia.log.SPerfLog;
import com.cynetia.log.SRLog;
import com.cynetia.minimap.alc.ALCLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * SLog
 */
public class SLogManager {

    private static final String LOG_CONFIG_FILE = "log_config.json";
    private static final String LOG_PERF_CONFIG_FILE = "log_perf_config.json";

    /**
     * Bound to the main looper, so the delayed uploads scheduled here run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取调试用的日志等级（包含debug）
     */
    private int getDebugRecordLogLevelMask() {
        // The same mask as getRecordLogLevelMask with LOG_DEBUG added. Each level contributes its
        // own bit through the bitwise OR.
        int recordLogLevelMask = ALCLogLevel.LOG_DEBUG.getNum()
                | ALCLogLevel.LOG_INFO.getNum() | ALCLogLevel.LOG_WARN.getNum()
                | ALCLogLevel.LOG_ERROR.getNum() | ALCLogLevel.LOG_FATAL.getNum();
        return recordLogLevelMask;
    }

    /**
     * 输出地图/导航SDK的日志
     */
    private void initNaviLog() {
        // Routes map SDK download errors and exceptions into SELog under the mapSdk tag, with an
        // empty third argument.
        MapsInitializer.setExceptionLogger(new ExceptionLogger() {
            @Override
            public void onDownloaderException(int i, int i1) {
                SELog.e("mapSdk", "onDownloaderException", "", "errorCode : " + i +
                        ", responseCode : " + i1);
            }

            @Override
            public void onException(Throwable throwable) {
                SELog.e("mapSdk", "onException", "", ALCLogUtils.getExceptionMessage(throwable));
            }
        });

        //日志
        AMapNavi.setFullLinkLogCallback((tag, log) -> {
            // Each navigation SDK log line is forwarded at info level as the tag and the text,
            // joined by " : ".
            SELog.i("naviSdk", "onFullLinkLogCallback", "", tag + " : " + log);
        });
    }

    /**
     * 日志数据捞回
     */
    private void handleLogGetBack(String config) {
        // Parses the pushed config and looks up the entry for this device's adiu. Without a
        // matching entry nothing is uploaded; with one, the entry's start and end times are
        // uploaded after the standard delay.
        LogGetBackConfig logGetBackConfig = new LogGetBackConfig(config);
        String adiu = SCTXConfig.getAdiu();
        LogGetBackConfig.LocalLogConfig localLogConfig = logGetBackConfig.getLocalLogConfig(adiu);
        if (localLogConfig != null) {
            SLog.i("sctxSLog", "logGetBack", "get back log | startTime : " + localLogConfig.getStartTime() + ", endTime : "
                    + localLogConfig.getEndTime());
            uploadLogsFromDelayed(localLogConfig.getStartTime(), localLogConfig.getEndTime());
        }
    }

    private SLogManager() {
    }

    /**
     * SLog单例
     */
    public static class SingletonHolder {
        private static final SLogManager INSTANCE = new SLogManager();

        private SingletonHolder() {
        }
    }

    /**
     * 获取SLog单例
     *
     * @return SLog单例
     */
    public static SLogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取日志存储目录
     *
     * @param context 上下文
     * @return SDK日志目录
     */
    private String getLogSaveDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable. In that case a
        // CynetiaLog folder under internal storage is used instead.
        File sdkLogDir = context.getExternalFilesDir("CynetiaLog");
        if (sdkLogDir == null) {
            return context.getFilesDir().getAbsolutePath() + "/CynetiaLog";
        }
        return sdkLogDir.getAbsolutePath();
    }

    /**
     * 获取日志等级配置
     *
     * @return 日志等级
     */
    private int getRecordLogLevelMask() {
        // Records info, warn, error and fatal levels, while debug is left out.
        int recordLogLevelMask = ALCLogLevel.LOG_INFO.getNum() | ALCLogLevel.LOG_WARN.getNum()
                | ALCLogLevel.LOG_ERROR.getNum() | ALCLogLevel.LOG_FATAL.getNum();
        return recordLogLevelMask;
    }

    /**
     * 读取assets资源
     */
    private String readConfigFromAssets(Context context, String fileName) throws IOException {
        // Both streams are closed on exit. An IOException, such as one for a missing asset,
        // propagates to the caller, and initSLog swallows it.
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                // Lines are rejoined with newlines and the result is trimmed, so a file holding
                // only whitespace yields an empty string.
                stringBuilder.append(line).append("\n");
            }
            return stringBuilder.toString().trim();
        }
    }

    /**
     * 初始化SLog
     *
     * @param context 上下文
     */
    public void initSLog(Context context) {
        // The cloud copy is preferred, and its log label stays cacheConfig. The bundled asset is
        // parsed only when no cloud copy exists, and it switches the label to defaultConfig.
        Object objCloudConfig = CloudConfigManager.getInstance().getCloudConfig("SCTXDriverSLogConfig");
        String version = "cacheConfig";
        LogCloudConfig cloudConfig = objCloudConfig == null ? null : (LogCloudConfig) objCloudConfig;
        if (cloudConfig == null) {
            try {
                String fileStr = readConfigFromAssets(context, LOG_CONFIG_FILE);
                if (!TextUtils.isEmpty(fileStr)) {
                    //手机里边不包含config.json文件内容为空，需要判断一下
                    cloudConfig = new LogCloudConfig(fileStr);
                    version = "defaultConfig";
                }
            } catch (Exception ignore) {
            }
        }
        // A missing config or a disabled one returns before ALCLog.init. Then no perf settings,
        // get-back listener, launch upload or SDK log hooks are set up either.
        if (cloudConfig == null) {
            return;
        }
        if (!cloudConfig.isEnabled()) {
            return;
        }
        LogConfig.Builder builder = new LogConfig.Builder();
        builder.setDebug(false);
        builder.setVersion(ServerEnvConfig.VERSION);
        builder.setLogSaveDir(getLogSaveDir(context));
        builder.setMaxFiles(SLogConstants.LOG_MAX_FILES);
        builder.setMaxFileSize(SLogConstants.LOG_MAX_FILES_SIZE);
        builder.setRecordLogLevelMask(getRecordLogLevelMask());
        builder.setRecordGroupMask(SLogConstants.DEFAULT_RECORD_GROUP_MASK);
        builder.setNetworkService(NetworkServiceImpl.getInstance());
        // The builder sets a fixed info-and-above level mask and sends uploads through
        // NetworkServiceImpl. The cloud config's inner settings are applied after init.
        ALCLog.init(context, builder.build());
        ALCLog.setEnableLog(cloudConfig.isEnabled());
        ALCLog.updateCloudConfig(cloudConfig.getConfig());
        SLog.i("sctxCloudConfig", "SCTXDriverSLogConfig",
                TextUtils.equals("defaultConfig", version) ? "defaultConfig" : "cacheConfig", cloudConfig.toString());
        // The perf config uses the same cloud-then-asset fallback. If neither exists, perf
        // settings are skipped and initialization still continues.
        Object objPerfCloudConfig = CloudConfigManager.getInstance().getCloudConfig("SCTXDriverSLogPerfConfig");
        version = "cacheConfig";
        LogPerCloudConfig perfCloudConfig = objPerfCloudConfig == null ? null : (LogPerCloudConfig) objPerfCloudConfig;

        if (perfCloudConfig == null) {
            try {
                String fileStr = readConfigFromAssets(context, LOG_PERF_CONFIG_FILE);
                if (!TextUtils.isEmpty(fileStr)) {
                    //手机里边不包含config.json文件内容为空，需要判断一下
                    perfCloudConfig = new LogPerCloudConfig(fileStr);
                    version = "defaultConfig";
                }
            } catch (Exception ignore) {
            }
        }
        if (perfCloudConfig != null) {
            ALCLog.setEnablePerformanceLog(perfCloudConfig.isPerformanceEnabled());
            SPerfLog.setSupportKeyList(perfCloudConfig.getSupportKeyList());
            SLog.i("sctxCloudConfig", "SCTXDriverSLogPerfConfig",
                    TextUtils.equals("defaultConfig", version) ? "defaultConfig" : "cacheConfig", perfCloudConfig.toString());
        }

        //日志捞回
        CloudConfigManager.getInstance().registerListener(
                "SCTXDriverGetBackLogConfig", s -> handleLogGetBack(s));
        //5s上传
        mHandler.postDelayed(this::uploadOnStart, SLogConstants.DEFAULT_UPLOAD_DELAY_TIME);

        // Runs only on the enabled path, after the upload has been scheduled.
        initNaviLog();
    }

    /**
     * 上传日志
     */
    public void upload(int reason) {
        // The reason is passed unchanged to ALCLog.upload and is also recorded in the local log.
        SLog.i("sctxSLog", "sendLog", "action_upload", "triggerType : "
                + reason);
        ALCLog.upload(reason);
    }

    /**
     * 启动5s上传日志
     */
    private void uploadOnStart() {
        // Scheduled from initSLog, and marked with ALCLog's app-launch trigger type.
        upload(ALCLog.UPLOAD_TRIGGER_TYPE_APP_LAUNCH);
    }

    /**
     * 上传本地缓存全部日志，立即在下一个上传周期处理。在开启debug后可以主动调用一次上传日志接口
     */
    public void uploadAllLogsImmediately() {
        SLog.i("sctxSLog", "sendLog", "action_uploadAllLogsImmediately", "");
        ALCLog.uploadAllLogsImmediately();
    }

    /**
     * 上传指定时间段内的日志，立即在下一个上传周期处理
     *
     * @param currentTimeMillis 开始时间
     * @param endTime           结束时间
     */
    public void uploadLogsFrom(long currentTimeMillis, long endTime) {
        // Both bounds go through BytesUtils.convertTime before reaching ALCLog, while the log line
        // records the values as they were passed in.
        long convertedStartTime = BytesUtils.convertTime(currentTimeMillis);
        long convertedEndTime = BytesUtils.convertTime(endTime);
        SRLog.i("sctxSLog", "logGetBack", "get back log | startTime : " + currentTimeMillis + ", endTime : "
                + endTime);
        ALCLog.uploadLogsFrom(convertedStartTime, convertedEndTime);
    }

    /**
     * 5秒后上传指定时间段日志
     */
    public void uploadLogsFromDelayed(long currentTimeMillis, long endTime) {
        // The range is captured in the lambda and uploaded on the main thread after
        // DEFAULT_UPLOAD_DELAY_TIME.
        mHandler.postDelayed(() -> uploadLogsFromRange(currentTimeMillis, endTime),
                SLogConstants.DEFAULT_UPLOAD_DELAY_TIME);
    }

    /**
     * 上传指定时间段的数据
     */
    private void uploadLogsFromRange(long currentTimeMillis, long endTime) {
        // A direct pass-through to uploadLogsFrom, used as the target of the delayed post.
        uploadLogsFrom(currentTimeMillis, endTime);
    }
}
