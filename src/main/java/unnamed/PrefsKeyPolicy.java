/*
 * Holds a fixed list of SharedPreferences file names and checks whether a given name is one of
 * them.
 */
package unnamed;

import android.text.TextUtils;

public class PrefsKeyPolicy {
    /*
    * SharePerferences文件列表
     */
    public static final String[] PREF_NAMES = new String[]{"SharedPreferences", "user_route_method_info", "user", "CAR_OWNER", "share_bike_sp_data"};

    /**
     * 获取所有SharePerferences文件列表
     *
     * @return String[]
     */
    public static String[] getPrefNames() {
        // Returns the shared array itself, so writes by a caller change PREF_NAMES.
        return PREF_NAMES;
    }

    public static boolean isPrefName(String prefName) {
        // Null or empty names are rejected; matching is exact and case-sensitive.
        if (TextUtils.isEmpty(prefName)) {
            return false;
        }

        for (String name : PREF_NAMES) {
            if (TextUtils.equals(name, prefName)) {
                return true;
            }
        }

        return false;
    }
}
