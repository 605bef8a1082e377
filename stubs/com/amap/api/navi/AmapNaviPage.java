// Stand-in for the map, navigation and search SDK (com.amap.api, not served): the navigation page is an engine that is not here; opening it reports that navigation could not start.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();
    private AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        if (callback != null) {
            callback.onInitNaviFailure();
        }
    }

    public void exitRouteActivity() {
        lastParams = null;
    }

    public AmapNaviParams getLastParams() {
        return lastParams;
    }
}
