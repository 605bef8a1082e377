/*
 * Parses a JSON object into the speech settings. enabled is true only when "isAliYun" is exactly
 * "1", and a missing key reads "-1", which means off. Empty blacklist entries are skipped.
 * isEnabled re-checks the current device model against the blacklist. encryptVersion is not set by
 * parse.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Config parsed from JSON: Aliyun switch, retry count, volume and a device blacklist.
 */
public class TtsConfig {
    public final Set<String> blackList = new HashSet<>();

    public boolean enabled = true;

    public int retryCount = 3;
    public String volume;

    public static TtsConfig parse(JSONObject configJson) {
        TtsConfig config = new TtsConfig();
        config.enabled = "1".equals(configJson.optString("isAliYun", "-1"));
        config.retryCount = configJson.optInt("retryCount", 3);
        // A missing "volume" gives an empty string, not null.
        config.volume = configJson.optString("volume");
        JSONArray blackList = configJson.optJSONArray("blackList");
        if (blackList != null) {
            for (int i = 0; i < blackList.length(); i++) {
                String device = blackList.optString(i);
                if (!TextUtils.isEmpty(device)) {
                    config.blackList.add(device);
                }
            }
        }
        return config;
    }

    /** The encryption version of the speech service's credentials; none set means its default. */
    public String encryptVersion;

    public String getEncryptVersion() {
        return encryptVersion;
    }

    public String getVolume() {
        return volume;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public final boolean isBlacklisted(String device) {
        if (blackList.isEmpty()) {
            return false;
        }
        return blackList.contains(device);
    }

    public final boolean refreshEnabled() {
        if(enabled){
            // DeviceInfo.getBuildModel is used only when the device model is empty. Once a
            // blacklisted model turns enabled off, later calls return false without checking
            // again.
            enabled=!isBlacklisted(TextUtils.isEmpty(DeviceInfo.getDeviceModel()) ? DeviceInfo.getBuildModel() : DeviceInfo.getDeviceModel());
        }
        return enabled;
    }

    public boolean isEnabled() {
        return refreshEnabled();
    }
}
