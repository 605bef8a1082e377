package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valdevia.global.AMapAppGlobal;

/** The installed app's version, from the package manager. */
public class AppInfo {
    private static PackageInfo packageInfo() {
        try {
            // A NameNotFoundException for the app's own package gives null, which the getters read
            // as "" and 0.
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
        // A new store object each call, on the NativeTinkerUpdate file.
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

    /**
     * The page pre-request config (page URL -> {version, requests}) with the app's info (getInfo)
     * added to each request's fixed params; a config that doesn't parse is returned as it is.
     */
    public static String addAppInfo(String config) {
        try {
            org.json.JSONObject pages = new org.json.JSONObject(config);
            org.json.JSONObject info = getInfo();
            for (java.util.Iterator<String> it = pages.keys(); it.hasNext(); ) {
                org.json.JSONObject page = pages.optJSONObject(it.next());
                // Pages that aren't objects, or have no "requests" array, are left as they are.
                org.json.JSONArray requests = page == null ? null : page.optJSONArray("requests");
                for (int i = 0; requests != null && i < requests.length(); i++) {
                    org.json.JSONObject request = requests.optJSONObject(i);
                    // Non-object request entries are skipped.
                    if (request == null) continue;
                    org.json.JSONObject params = request.optJSONObject("params");
                    // A request without params gets a new object, so every request ends up with
                    // the app's info.
                    if (params == null) params = new org.json.JSONObject();
                    for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values go in as strings and overwrite same-named keys; e.g. versionCode
                        // 120 becomes "120".
                        params.put(key, String.valueOf(info.get(key)));
                    }
                    request.put("params", params);
                }
            }
            return pages.toString();
        } catch (Exception e) {
            // Any failure returns the input unchanged, even after some pages were changed.
            return config;
        }
    }

    /** The platform's H5 domain that the page urls are written with (TraceUrlHelper checks for it). */
    public static final String PLATFORM_H5_DOMAIN = "rideapp.example";

    /**
     * The url a web view loads for url (WebViewSafeProperty, SafeUrlProperty): while the cloud
     * switch H5HostSaasReplaceSWV1 is on, a url on the platform's H5 domain goes to the tenant's H5
     * domain instead (the last two labels of AppConfig.getHost(), the rule UrlReplacer.replaceHost
     * takes a domain by); else url as it is.
     */
    public static String replaceDomain(String url) {
        return swapDomain(url, PLATFORM_H5_DOMAIN, tenantH5Domain());
    }

    /** The other way: a url on the tenant's H5 domain back on the platform's, as the safe-url white lists name it. */
    public static String restoreDomain(String url) {
        return swapDomain(url, tenantH5Domain(), PLATFORM_H5_DOMAIN);
    }

    private static String swapDomain(String url, String from, String to) {
        // The url stays unchanged when it or either domain is null or empty, or the switch is off.
        if (android.text.TextUtils.isEmpty(url) || android.text.TextUtils.isEmpty(from)
                || android.text.TextUtils.isEmpty(to) || !CloudConfig.isH5HostSaasReplaceEnabled()) {
            return url;
        }
        String host = android.net.Uri.parse(url).getHost();
        // The host must equal the domain or end with "." plus it; "xrideapp.example" doesn't match
        // "rideapp.example".
        if (host == null || !(host.equals(from) || host.endsWith("." + from))) {
            return url;
        }
        int at = url.indexOf(host) + host.length() - from.length();
        return url.substring(0, at) + to + url.substring(at + from.length());
    }

    private static String tenantH5Domain() {
        String host = android.net.Uri.parse("http://" + AppConfig.getHost()).getHost();
        if (host == null) {
            return null;
        }
        String[] labels = host.split("\\.");
        // The last two labels, e.g. "api.m.tenant.com" gives "tenant.com"; a single-label host is
        // kept whole.
        return labels.length < 2 ? host : labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
