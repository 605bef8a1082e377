package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The single-bundle (non-SaaS) engine's stored state, in the "ajx_legacy_prefs" file: the bundle
 * list and names, the engine version, and the app version the bundles were set up for. Older
 * installs kept that version as text under the same key; getLegacyVersionCode then throws
 * ClassCastException and getLegacyVersionString reads it.
 */
public class LegacyAjxPrefs {
    /**
     * One key, two types: newer installs store an int here, older ones stored text.
     */
    private static final String VERSION_CODE = "version_code";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ajx_legacy_prefs", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getLegacyBundleInfo(Context context) {
        return prefs(context).getString("bundle_info", "");
    }

    public static void setLegacyBundleInfo(Context context, String info) {
        put(context, "bundle_info", info);
    }

    public static String getLegacyBundleNames(Context context) {
        return prefs(context).getString("bundle_names", "");
    }

    public static void setLegacyBundleNames(Context context, String names) {
        put(context, "bundle_names", names);
    }

    public static String getLegacyLocalBundleVersion(Context context) {
        return prefs(context).getString("local_bundle_version", "");
    }

    public static void setLegacyEngineVersion(Context context, String version) {
        put(context, "engine_version", version);
    }

    public static void setLegacyExtraInfo(Context context, String info) {
        put(context, "extra_info", info);
    }

    public static void setLegacyExtraNames(Context context, String names) {
        put(context, "extra_names", names);
    }

    public static int getLegacyVersionCode(Context context) {
        // 0 when absent; a text value from an older install throws ClassCastException, so read
        // getLegacyVersionString then.
        return prefs(context).getInt(VERSION_CODE, 0);
    }

    public static void setLegacyVersionCode(Context context, int code) {
        // putInt replaces any text value, after which getLegacyVersionString throws
        // ClassCastException.
        prefs(context).edit().putInt(VERSION_CODE, code).apply();
    }

    public static String getLegacyVersionString(Context context) {
        // The default is the text "0", matching getLegacyVersionCode's 0.
        return prefs(context).getString(VERSION_CODE, "0");
    }

    public static String getLegacyVersionName(Context context) {
        return prefs(context).getString("version_name", "");
    }

    public static void setLegacyVersionName(Context context, String name) {
        put(context, "version_name", name);
    }
}
