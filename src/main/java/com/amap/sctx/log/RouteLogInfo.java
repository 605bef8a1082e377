package com.amap.sctx.log;

/**
 * Order info of a route request, attached to a log line.
 */
public class RouteLogInfo extends LogOrderInfo {
    /**
     * Adds nothing to LogOrderInfo and prints the same.
     */
    public RouteLogInfo(String orderId, int orderStatus) {
        super(orderId, orderStatus);
    }
}
