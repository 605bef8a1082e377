package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Loads the device policy config (AppConfig.getPolicyConfig(), a JSON object) into the
 * "device_config" prefs, one entry per key; an empty or unreadable config keeps what was loaded before.
 */
public class DeviceConfigLoader {
    private static final DeviceConfigLoader INSTANCE = new DeviceConfigLoader();

    public static DeviceConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String policyConfig) {
        // With a null or empty config, the prefs are left exactly as they were.
        if (TextUtils.isEmpty(policyConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(policyConfig);
            android.content.SharedPreferences.Editor editor =
                    context.getSharedPreferences("device_config", Context.MODE_PRIVATE).edit();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is stored as text: optString turns numbers and nested objects into
                // strings.
                editor.putString(key, json.optString(key));
            }
            // Keys missing from the new config keep their old value. apply writes in the
            // background.
            editor.apply();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
