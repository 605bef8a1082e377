/*
 * Parses a JSON string of security settings into plain fields. It exposes 0/1 flags as booleans
 * where exactly 1 means enabled.
 */
package unnamed;

import org.json.JSONObject;

public class SecurityConfig {
    public int securityEnabled;
    public int securityAudioLength;
    public int asrAudioLength;
    public int mmControl;
    public long mmLimitAndroid;
    public int errorLogClosed;
    /**
     * This 3600 default survives only if parsing throws before the update time is read. A parsed
     * object missing the key yields 0 through optInt.
     */
    public int updateTime = 3600;

    /**
     * Never throws: invalid JSON is swallowed and a config with zero fields, and updateTime 3600,
     * is returned.
     */
    public static SecurityConfig parse(String content) {
        SecurityConfig config = new SecurityConfig();
        try {
            JSONObject json = new JSONObject(content);
            config.securityEnabled = json.optInt("securityEnable");
            config.securityAudioLength = json.optInt("securityAudioRecordLength");
            config.asrAudioLength = json.optInt("asrAudioRecordLength");
            config.mmControl = json.optInt("securityMMControl");
            config.mmLimitAndroid = json.optLong("securityMMLimitAnd");
            json.optLong("securityMMLimitIos");
            config.updateTime = json.optInt("securityUpdateTime");
            config.errorLogClosed = json.optInt("securityErrorLogClose");
        } catch (Exception ignored) {
        }
        return config;
    }

    /**
     * Any value other than 1, including a missing key read as 0, counts as disabled.
     */
    public boolean isSecurityEnabled() {
        return securityEnabled == 1;
    }

    public boolean isErrorLogClosed() {
        return errorLogClosed == 1;
    }

    public boolean isMmControlEnabled() {
        return mmControl == 1;
    }
}
