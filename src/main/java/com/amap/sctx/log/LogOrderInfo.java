package com.amap.sctx.log;

/**
 * Order id and order status attached to a log line.
 */
public class LogOrderInfo {
    public final String orderId;
    public final int orderStatus;

    public LogOrderInfo(String orderId, int orderStatus) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        // E.g. "orderId:7|status:3"; a null id prints as null.
        return "orderId:" + orderId + "|status:" + orderStatus;
    }
}
