// Stand-in for the navigation SDK's page component (com.amap.api.navi): there is no navigation
// engine or page here; the page is "open" from showRouteActivity to exitRouteActivity and keeps
// the params and callback it was given.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private INaviInfoCallback callback;
    private AmapNaviParams params;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void exitRouteActivity() {
        params = null;
    }

    /** The params of the page that is open, or null. */
    public AmapNaviParams getParams() {
        return params;
    }
}
