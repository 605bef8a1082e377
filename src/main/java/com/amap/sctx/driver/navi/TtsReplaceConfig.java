/*
 * Process-wide holder of broadcast text replacement rules, read once from the cached cloud config.
 * replaceText turns a broadcast type into a status-code key, looks up that key's TtsPlayRules, and
 * applies them only when the current order status is listed; in every other case the text is
 * returned unchanged.
 */
package com.amap.sctx.driver.navi;

import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.DriverTTSConfig;
import com.cynetia.log.SLog;

import java.util.Map;

/**
 * 高德TTS替换规则云控
 */
public class TtsReplaceConfig {
    /**
     * Set only in the constructor, so the map reference is fixed once loaded; it stays null when
     * no config was cached.
     */
    private Map<String, TtsPlayRules> ruleMap;

    /**
     * The instance is created on the first call, through the holder class.
     */
    public static TtsReplaceConfig getInstance() {
        return TtsReplaceConfig.TtsReplaceConfigHolder.getInstance();
    }

    private TtsReplaceConfig() {
        DriverTTSConfig config =(DriverTTSConfig) CloudConfigManager.getInstance().getCloudConfig("SCTXDriverTTSConfig");
        if (config != null) {
            ruleMap = config.getTtsStatusMap();
            SLog.i("sctxCloudConfig", "SCTXDriverTTSConfig", "cacheConfig", config.toString() );
        }
    }

    /**
     * Example: type 2 maps to "3016"; if ruleMap has a "3016" entry whose rules list orderStatus,
     * those replacements run, otherwise the text comes back as given.
     */
    public String replaceText(int type, String text, int orderStatus) {
        String statusCode = toStatusCode(type);
        if (ruleMap != null && ruleMap.containsKey(statusCode)) {
            TtsPlayRules rules = ruleMap.get(statusCode);
            if (rules != null && rules.hasOrderStatus(orderStatus)) {
                return rules.applyReplaceRules(text);
            }
        }
        return text;
    }

    /**
     * Types 1 to 6 map to fixed keys; any other type gives an empty key, so replacement happens
     * only if ruleMap holds an entry under that key.
     */
    private String toStatusCode(int type) {
        String statusCode = "";
        switch (type) {
            case 1:
                statusCode = "0";
                break;
            case 2:
                statusCode = "3016";
                break;
            case 3:
                statusCode = "3017";
                break;
            case 4:
                statusCode = "-200";
                break;
            case 5:
                statusCode = "99999";
                break;
            case 6:
                statusCode = "3004";
                break;
            default:
                break;
        }
        return statusCode;
    }

    public static class TtsReplaceConfigHolder {
        /**
         * Built when the holder class is first initialised, which the JVM does once, even under
         * concurrent first calls.
         */
        private static final TtsReplaceConfig instance = new TtsReplaceConfig();

        public static TtsReplaceConfig getInstance() {
            return instance;
        }
    }
}
