package unnamed;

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

    public boolean getBoolean2(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString3(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
