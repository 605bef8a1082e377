package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * One SharedPreferences file of the app (the cloud config store, or the app's own), by name.
 */
public class PreferenceStore {
    public enum Namespace { APP_Cloud_Config, SharedPreferences }

    public enum StorageType { SharedPreferences }

    private final SharedPreferences preferences;

    /**
     * Only the constant's name is used, so Namespace.SharedPreferences and any other enum constant
     * called SharedPreferences open the same file.
     */
    public PreferenceStore(Enum<?> name) {
        preferences = AMapAppGlobal.getApplication().getSharedPreferences(name.name(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a crash right
        // after can lose the write.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
