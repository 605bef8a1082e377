/*
 * Opens the web view page for an H5Config, passing the config in PageParams under "h5_config". The
 * page is launched from the given page, or from the top page context when openPage gets no page.
 * After launching, the top activity gets a null callback if it implements H5Host.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

public class H5PageNavigator implements PageRouter {
    @Override
    public void openPage(Page2 page2, H5Config config) {
        if (config == null) return;

        PageParams params = new PageParams();
        params.putObject("h5_config", config);

        // Without a caller page the launch goes through the current top PageContext, and nothing
        // opens if there is none.
        if (page2 == null) {
            PageContext topPageContext = ControllerFactory.getPageContext();
            if (topPageContext == null) return;
            topPageContext.startPage(WebViewPage.class, params);
        } else {
            page2.launch(WebViewPage.class, params, 99);
        }

        Activity act = AMapAppGlobal.getTopActivity();
        if (act instanceof H5Host) {
            ((H5Host) act).handleCallback(null);
        }
    }


    @Override
    public void openWithFlags(Page2 page2, H5Config config,int flags) {
        // Unlike openPage, this method needs a caller page and does nothing without one; the
        // caller's flags go where openPage passes 99.
        if (page2 == null) return;
        if (config == null) return;

        PageParams params = new PageParams();
        params.putObject("h5_config", config);


        page2.launch(WebViewPage.class, params, flags);

        Activity act = AMapAppGlobal.getTopActivity();
        if (act instanceof H5Host) {
            ((H5Host) act).handleCallback(null);
        }
    }
}
