package com.amap.sctx;

import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;

/**
 * Driver-side route display of an order.
 */
public class DriverRouteManager {
    /** Hears the intersection info of the route as the server sends it. */
    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionInfo info);
    }
}
