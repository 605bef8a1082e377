/*
 * Keeps five remote configuration entries, stored through CloudConfigPrefs and cached as typed
 * objects. fetchCloudConfigAsync runs requestCloudConfig on the network pool. That call waits two
 * seconds, sends the saved location and each key's stored version, and passes the reply to
 * applyConfigJson, which saves values and versions and notifies listeners. loadCachedConfigs
 * builds typed objects from the saved values into configCache, which getCloudConfig reads. A
 * fetched update only reaches configCache when loadCachedConfigs runs again.
 */
package com.amap.sctx.cloudconfig;

import android.text.TextUtils;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.cloudconfig.bean.BaseCloudConfig;
import com.amap.sctx.cloudconfig.bean.DriverTTSConfig;
import com.amap.sctx.cloudconfig.bean.LogCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogGetBackConfig;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.cloudconfig.bean.UploadPositionCloudConfig;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.CloudResult;
import com.amap.sctx.request.cloudcontrol.CloudControlData;
import com.amap.sctx.request.cloudcontrol.CloudControlRequest;
import com.amap.sctx.request.cloudcontrol.CloudControlResponse;
import com.amap.sctx.request.cloudcontrol.CloudControlTask;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;
import com.cynetia.log.SRLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    /**
     * Each key is both a field name in the server's JSON and a preference key. Each class needs a
     * public constructor taking a String, because loadCachedConfigs creates it by reflection.
     * HashMap iteration order is unspecified.
     */
    private static final Map<String, Class<? extends BaseCloudConfig>> configClasses = new HashMap<String, Class<? extends BaseCloudConfig>>() {
        {
            put("SCTXDriverSLogConfig", LogCloudConfig.class);
            put("SCTXDriverSLogPerfConfig", LogPerCloudConfig.class);
            put("SCTXDriverCarEmptyUploadConfig", UploadPositionCloudConfig.class);
            put("SCTXDriverGetBackLogConfig", LogGetBackConfig.class);
            put("SCTXDriverTTSConfig", DriverTTSConfig.class);
        }
    };

    /**
     * Stays null until loadCachedConfigs runs, and getCloudConfig returns null for every key until
     * then.
     */
    private Map<String, BaseCloudConfig> configCache;
    /**
     * Holds one listener per key; registering again for the same key replaces the earlier one.
     */
    private final Map<String, ConfigListener> listeners = new HashMap<>();

    public interface ConfigListener {
        void onConfigUpdated(String value);
    }

    /**
     * For each known key present in the reply, an empty value skips everything: no save, no
     * listener, no version. Status 1 saves the value, status 3 stores "", and any other status
     * leaves the saved value alone. The listener gets the raw value whatever the status, so
     * {"value":"x","status":3,"version":"v2"} stores "", passes "x" to the listener and stores
     * version "v2".
     */
    private void applyConfigJson(JSONObject configJson) {
        for (Map.Entry<String, Class<? extends BaseCloudConfig>> entry : configClasses.entrySet()) {
            String configKey = entry.getKey();
            // 获取对应配置项对象
            JSONObject configObj = configJson.optJSONObject(configKey);
            if (configObj != null) {
                String configValue = configObj.optString("value");
                if (TextUtils.isEmpty(configValue)) {
                    continue; // 跳过空值
                }
                // 获取配置状态
                int status = configObj.optInt("status");
                // 根据状态处理配置值
                switch (status) {
                    case 1: // 启用/更新→保存
                        CloudConfigPrefs.saveConfigValue(configKey, configValue);
                        break;
                    case 3: // 禁用→清空配置
                        CloudConfigPrefs.saveConfigValue(configKey, "");
                        break;
                    default:
                        break;
                }
                if (listeners.containsKey(configKey)) {
                    ConfigListener tmpListener = listeners.get(configKey);
                    if (tmpListener != null) {
                        tmpListener.onConfigUpdated(configValue);
                    }
                }
                // optString gives "" when "version" is absent, so "" is stored as the version.
                String version = configObj.optString("version");
                // 存储最新版本标识
                CloudConfigPrefs.saveConfigVersion(configKey, version);
                SLog.i("sctxCloudConfig", configKey, "updateSuccess", configValue);
            }
        }
    }

    public static class InstanceHolder {
        private static final CloudConfigManager INSTANCE = new CloudConfigManager();

        public static CloudConfigManager get() {
            return INSTANCE;
        }
    }

    public static CloudConfigManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A saved "116.3,39.9" gives ["116.3","39.9"]. A null value, an empty value, or one that does
     * not split into exactly two parts (such as "116.3") gives ["0","0"].
     */
    private String[] getLocationPair() {
        String[] pairArray = new String[]{"0", "0"};
        String lastLocation = CloudConfigPrefs.getLastLocation();
        if (!TextUtils.isEmpty(lastLocation)) {
            String[] splits = lastLocation.split(",");
            if (splits.length == 2) {
                pairArray[0] = splits[0];
                pairArray[1] = splits[1];
            }
        }
        return pairArray;
    }

    private void requestCloudConfig() {
        try {
            // Runs on the network pool thread before the request. An interrupt only ends the wait
            // early, and the request still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        String[] pairArray = getLocationPair();
        String versionStr = buildVersionQuery();
        String sdkVersion = ServerEnvConfig.VERSION;
        SLog.i("sctxCloudConfig", "startGetCloudConfig", "sdkVersion : " + sdkVersion +
                " | location : " + pairArray[0] + "," + pairArray[1] + " | moudle : " + versionStr);
        CloudControlRequest cloudControlRequest = new CloudControlRequest(sdkVersion, pairArray[0], pairArray[1], versionStr);
        BaseRequest<CloudControlRequest, CloudControlResponse> cloudControlTask = new CloudControlTask(SCTXConfig.getApplicationContext(), cloudControlRequest);
        try {
            CloudResult controlResponse = (CloudControlResponse) cloudControlTask.execute();
            // A null response is skipped without a log. A response without data or config JSON is
            // logged as an error.
            if (controlResponse != null) {
                CloudControlData mCloudControlData = (CloudControlData) controlResponse.data;
                if (mCloudControlData != null && mCloudControlData.getConfigJson() != null) {
                    // Malformed JSON throws JSONException, which the catch below logs.
                    JSONObject jsonObject = new JSONObject(mCloudControlData.getConfigJson());
                    applyConfigJson(jsonObject);
                } else {
                    SRLog.e("sctxCloudConfig", "getCloudConfigError", "ALCUploadResult is null");
                }
            }
        } catch (Exception e) {
            SRLog.e("sctxCloudConfig", "getCloudConfigError", "updateCouldControlConfig Exception : " + e.getMessage());
        }
    }

    /**
     * Safe to call again, since the map is reused and entries are overwritten per key. A key whose
     * saved value has since become empty or null is skipped, so its earlier object stays in the
     * cache.
     */
    public void loadCachedConfigs() {
        if (configCache == null) {
            configCache = new HashMap<>(8);
        }
        for (Map.Entry<String, Class<? extends BaseCloudConfig>> entry : configClasses.entrySet()) {
            try {
                String json = CloudConfigPrefs.getConfigValue(entry.getKey());
                if (!TextUtils.isEmpty(json)) {
                    // Exceptions thrown by a config class's constructor arrive as
                    // InvocationTargetException. Any listed reflection failure is logged and only
                    // that key is skipped.
                    BaseCloudConfig config = entry.getValue()
                            .getConstructor(String.class)
                            .newInstance(json);
                    configCache.put(entry.getKey(), config);
                }
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException |
                     InvocationTargetException e) {
                SExceptionLog.e("sctxCloudConfig", e, true);
            }
        }
    }

    public void fetchCloudConfigAsync() {
        ThreadPoolManager.getInstance().postNet(this::requestCloudConfig);
    }

    /**
     * The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
     * caller assigns the result.
     */
    public <T extends BaseCloudConfig> T getCloudConfig(String key) {
        if (configCache == null) {
            SLog.i("sctxCloudConfig", key, "getCloudConfig", "mCloudConfigCacheMap is null");
            return null;
        }
        BaseCloudConfig baseConfig = configCache.get(key);
        if (baseConfig == null) {
            SLog.i("sctxCloudConfig", key, "getCloudConfig", "CloudConfig can't get | mCloudConfigCacheMap size:" + configCache.size());
            return null;
        }
        return (T) baseConfig;
    }

    public void registerListener(String key, ConfigListener configListener) {
        this.listeners.put(key, configListener);
    }

    /**
     * Produces {"<key>":{"version":...}} for each of the five keys. When no version is stored, put
     * with null leaves the inner object empty. "" is returned only if JSON building throws.
     */
    private String buildVersionQuery() {
        try {
            JSONObject versionObj = new JSONObject();

            // SCTXDriverSLogConfig
            JSONObject logConfig = new JSONObject();
            logConfig.put("version", CloudConfigPrefs.getConfigVersion("SCTXDriverSLogConfig"));
            versionObj.put("SCTXDriverSLogConfig", logConfig);

            // SCTXDriverSLogPerfConfig
            JSONObject logPerfConfig = new JSONObject();
            logPerfConfig.put("version", CloudConfigPrefs.getConfigVersion("SCTXDriverSLogPerfConfig"));
            versionObj.put("SCTXDriverSLogPerfConfig", logPerfConfig);

            // SCTXDriverCarEmptyUploadConfig
            JSONObject carUploadConfig = new JSONObject();
            carUploadConfig.put("version", CloudConfigPrefs.getConfigVersion("SCTXDriverCarEmptyUploadConfig"));
            versionObj.put("SCTXDriverCarEmptyUploadConfig", carUploadConfig);

            // SCTXDriverGetBackLogConfig
            JSONObject getBackConfig = new JSONObject();
            getBackConfig.put("version", CloudConfigPrefs.getConfigVersion("SCTXDriverGetBackLogConfig"));
            versionObj.put("SCTXDriverGetBackLogConfig", getBackConfig);

            // SCTXDriverTTSConfig
            JSONObject ttsConfig = new JSONObject();
            ttsConfig.put("version", CloudConfigPrefs.getConfigVersion("SCTXDriverTTSConfig"));
            versionObj.put("SCTXDriverTTSConfig", ttsConfig);
            return versionObj.toString();
        } catch (JSONException ignored) {
        }
        return "";
    }
}
