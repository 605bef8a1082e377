package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valdevia.global.AMapAppGlobal;

/** The installed app's version, from the package manager. */
public class AppInfo {
    private static PackageInfo packageInfo() {
        try {
            return AMapAppGlobal.getApplication().getPackageManager()
                    .getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The app id and name the page bundles run under (from the bundle's constant config). */
    public static String appId;
    public static String appName;
    /** The page engine's patch list and base bundle folder, as handed to it at start. */
    public static String ajxPatchPaths;
    public static String ajxBaseDir;

    /** The store of the patch state (the cold-boot patch version the start writes). */
    public static PrefsStore prefs() {
        return new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate);
    }

    public static void setAppIdentity(String id, String name) {
        appId = id;
        appName = name;
    }

    public static void setAjxPaths(String patchPaths, String baseDir) {
        ajxPatchPaths = patchPaths;
        ajxBaseDir = baseDir;
    }

    /** The installed app's package and version, as the page scripts read it. */
    public static org.json.JSONObject getInfo() throws org.json.JSONException {
        org.json.JSONObject info = new org.json.JSONObject();
        info.put("packageName", AMapAppGlobal.getApplication().getPackageName());
        info.put("versionName", getVersionName());
        info.put("versionCode", getVersionCode());
        return info;
    }
}
