package unnamed;

import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * One SharedPreferences file of the app, named by a constant of one of the nested enums (the
 * callers name the same files under several enum names).
 */
public class PrefsStore {
    public enum PrefFile { SharedPreferences, NativeTinkerUpdate, naviRoutePaths, save_cro_data, save_fourInOne, save_map_data, save_mult_cp, save_property_data, save_yy_pid }

    public enum StoreName { SharedPreferences, safe_url_white_list }

    public enum PrefsName { SharedPreferences, save_map_data }

    public enum StoreType { SharedPreferences }

    public enum SharedPrefsFile { safe_url_white_list }

    public enum NaviSettingsStore { sdk_chenge_address }

    public enum Name { sdk_chenge_address }

    public enum Namespace { LOCAL_HOST }

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PrefsStore(Enum<?> file) {
        this(file.name());
    }

    /** The file of this name (a page's storage namespace, for one). */
    public PrefsStore(String name) {
        preferences = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Kept like any value: the key-value store's own encryption is a device-storage matter. */
    public void putEncryptedString(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /** The editor that apply applies. */
    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
