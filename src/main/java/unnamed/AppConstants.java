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

    public static String getConfigVersion() {
        return "1";
    }
}
