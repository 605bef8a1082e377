package unnamed;

import android.graphics.Color;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

/** Page paths and color chosen by the installed package type. */
public class AppConstants {

    // ---------- Page paths depend on which host bundle is loaded ----------
    public static String mainPagePath           = "";
    public static String loginPagePath          = "";
    public static String servicePagePath        = "";

    // ---------- Color depends on host bundle ----------
    public static int    statusBarColor;

    static {
        // This runs once at class load, so the package type seen then fixes every path for the
        // process. The application must exist before first access.
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            // Driver package
            mainPagePath    = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
            // In the driver package, the main and login paths point to the same page.
            loginPagePath   = "path://ajx_bundle_YYDriver/src/pages/login/Login.page.js";
            servicePagePath = "path://ajx_bundle_common_business/src/pages/service/service.page.js";
            statusBarColor  = Color.parseColor("#1B1F2A");
        } else {
            // Passenger package
            mainPagePath    = "path://ajx_bundle_YYPassenger/src/pages/main/CarHailingIndex.page.js";
            loginPagePath   = "path://ajx_bundle_YYPassenger/src/pages/login/login.page.js";
            servicePagePath = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js";
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            statusBarColor  = -1;
        }
    }

    /** The app id the page bundles run under: this package's name. */
    public static final String appId = AMapAppGlobal.getApplication().getPackageName();
    /** Script the engine runs before each page; this build ships none. */
    public static final String PRELOAD_JS = null;
    /** The background JS service the page engine runs (the service page). */
    public static final String DEFAULT_SERVICE_NAME = servicePagePath;

    private static final AppConstants INSTANCE = new AppConstants();

    public static AppConstants getInstance() {
        return INSTANCE;
    }

    /** The channel code of this build, from the manifest's meta-data "channel_code" (null when not set). */
    public static String getChannelCode() {
        try {
            android.os.Bundle metaData = AMapAppGlobal.getApplication().getPackageManager().getApplicationInfo(
                    AMapAppGlobal.getApplication().getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("channel_code");
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getConfigVersion() {
        return "1";
    }
}
