/*
 * Static helpers for opening web pages on the current page through the PageRouter service, and for
 * reading the version, screen density and offline mode. Both page-opening helpers end in
 * showWebPage, which does nothing when no PageRouter service is found.
 */
package unnamed;

import android.content.res.Resources;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.ScreenUtil;
import com.valdevia.global.AMapAppGlobal;

public class WebPageHelper {

    public static String getVersionPart() {
        String clientInfo = AppInfo.getVersionName();
        if (clientInfo == null) {
            return "";
        }

        if (clientInfo.contains(" ")) {
            int bracketIdx = clientInfo.lastIndexOf(" ");
            clientInfo = clientInfo.substring(0, bracketIdx);
        }
        String[] versionInfo = clientInfo.split("[.]");
        if (versionInfo.length < 4) {
            return "";
        } else {
            return versionInfo[3];
        }
    }

    public static void showWebPageWithTitle(final String title, final String url, String pageName, boolean supportDarkMode) {
        showWebPage(title, url, pageName, true, true, supportDarkMode);
    }

    public static void showWebPage(final String title, final String url, String pageName, boolean backEnabled, final boolean titleEnabled, boolean supportDarkMode) {
        final H5Config h5Config = new H5Config(url);
        // The listener reports the fixed title, and reports titleEnabled as the expanded flag.
        h5Config.setListener(new PageConfig() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isExpanded() {
                return titleEnabled;
            }

        });

        PageRouter pageRouter = ServiceLocator4.getInstance().getService(PageRouter.class);
        if (pageRouter != null) {
            pageRouter.openPage(PageRegistry.getCurrentPage(), h5Config);
        }
    }

    public static boolean isLowDensityScreen() {
        // A density below 2.0 counts as low; for example, 1.5 gives true and 2.0 gives false.
        if (ScreenUtil.getScreenDensity(AMapAppGlobal.getApplication()) < 2.0f) {
            return true;
        }
        return false;
    }

    public static boolean isOfflineMode() {
        return AppModeManager.getInstance().isOfflineMode();
    }

    public static void openAlipayWebsite() {
        // Opens a fixed site with a localized title string, using that string as both the title
        // and the page name, with dark mode off.
        String alipayWeb = "https://wap.alipay.com";
        Resources res = AMapAppGlobal.getApplication().getResources();
        String alipayName = res.getString(R.string.alipay_name);
        showWebPageWithTitle(alipayName, alipayWeb, alipayName, false);
    }
}
