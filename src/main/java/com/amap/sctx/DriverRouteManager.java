package com.amap.sctx;

import android.content.Context;

import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;

/**
 * Driver-side route display of an order.
 */
public class DriverRouteManager {
    private final Context context;
    private final RouteOverlayOptions overlayOptions;
    private final SCTXNaviView naviView;
    private final AMapPrivacyStatusListener privacyStatusListener;

    /** Shows the order's route in the given navigation view; a scout route has none. */
    public DriverRouteManager(Context context, RouteOverlayOptions options, SCTXNaviView naviView,
                              AMapPrivacyStatusListener privacyStatusListener) {
        this.context = context;
        this.overlayOptions = options;
        this.naviView = naviView;
        this.privacyStatusListener = privacyStatusListener;
    }

    /** Hears the intersection info of the route as the server sends it. */
    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionInfo info);
    }
}
