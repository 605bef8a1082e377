package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * The AJX engine's stored state, in the "ajx_prefs" file: the multi-bundle lists and snapshots of
 * the logged-in tenant, the engine version, numbered switch values and update statuses, and
 * whether an engine start has completed.
 */
public class AjxPrefs {
    private static final String NAMES = "multi_bundle_names";
    private static final String INFO = "multi_bundle_info";
    private static final String CACHE = "multi_bundle_cache";
    private static final String CACHE_INFO = "multi_bundle_cache_info";
    private static final String SNAPSHOT = "multi_bundle_snapshot";
    private static final String STORED_VERSION = "stored_version_";

    /**
     * Every accessor reopens "ajx_prefs" by name. Android keeps one instance per file name in a
     * process, so all accessors share the same state.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ajx_prefs", Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as the empty string.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply() updates memory at once, so a read right after sees the new value, but the disk
        // write happens later.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Drops the bundle state of the tenant that was logged in. */
    public static void clearLogin() {
        SharedPreferences prefs = prefs(AMapAppGlobal.getApplication());
        // All removals go into one editor and are applied together.
        SharedPreferences.Editor editor = prefs.edit()
                .remove(NAMES).remove(INFO).remove(CACHE).remove(CACHE_INFO).remove(SNAPSHOT);
        // Keys are scanned from getAll because each per-tenant version key carries the tenant id
        // after the prefix.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(STORED_VERSION)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Writes what is pending to disk now, before the engine restarts. */
    public static void save() {
        // Uses commit(), which blocks the caller, and the editor carries no edits of its own.
        prefs(AMapAppGlobal.getApplication()).edit().commit();
    }

    public static String getMultiBundleNames(Context context) {
        return get(context, NAMES);
    }

    public static void setMultiBundleNames(Context context, String names) {
        put(context, NAMES, names);
    }

    public static String getMultiBundleInfo(Context context) {
        return get(context, INFO);
    }

    public static void setMultiBundleInfo(Context context, String info) {
        put(context, INFO, info);
    }

    public static void setMultiBundleCache(Context context, String cache) {
        put(context, CACHE, cache);
    }

    public static void setMultiBundleCacheInfo(Context context, String info) {
        put(context, CACHE_INFO, info);
    }

    public static String getMultiBundleSnapshot(Context context) {
        return get(context, SNAPSHOT);
    }

    public static void setMultiBundleSnapshot(Context context, String snapshot) {
        put(context, SNAPSHOT, snapshot);
    }

    /** The bundle version stored for a tenant, "0" when none. */
    public static String getStoredVersion(Context context, String tenantId) {
        // Unlike the other string getters, the default here is "0", not empty. A null tenantId
        // reads the key "stored_version_null".
        return prefs(context).getString(STORED_VERSION + tenantId, "0");
    }

    public static String getDefaultEngineVersion(Context context) {
        return get(context, "multi_engine_version");
    }

    public static void setMultiEngineVersion(Context context, String version) {
        put(context, "multi_engine_version", version);
    }

    public static String getLocalBundleVersion(Context context) {
        return get(context, "local_bundle_version");
    }

    public static int getSwitchValue(int index, Context context) {
        // Unset switches read as 0.
        return prefs(context).getInt("switch_" + index, 0);
    }

    public static void setSwitchValue(int index, Context context, int value) {
        prefs(context).edit().putInt("switch_" + index, value).apply();
    }

    /** The switches that are on (value 1), one bit each. */
    public static int getSwitchFlag(Context context) {
        int flag = 0;
        // Only switches 0 to 30 are read, so bit 31, the sign bit, is never set and the flag stays
        // non-negative. For example, switches 0 and 2 on give 5.
        for (int i = 0; i < 31; i++) {
            // Only the value 1 counts; any other value leaves the bit clear.
            if (getSwitchValue(i, context) == 1) {
                flag |= 1 << i;
            }
        }
        return flag;
    }

    public static int getStatus(int index, Context context) {
        return prefs(context).getInt("status_" + index, 0);
    }

    public static void setUpdateStatus(int index, Context context, int value) {
        prefs(context).edit().putInt("status_" + index, value).apply();
    }

    /** True until an engine start has completed once. */
    public static boolean isFirstOpen(Context context) {
        return !prefs(context).getBoolean("start_done", false);
    }

    /**
     * Passing false makes isFirstOpen return true again.
     */
    public static void setStartDone(Context context, boolean done) {
        prefs(context).edit().putBoolean("start_done", done).apply();
    }
}
