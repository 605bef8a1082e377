package com.amap.sctx.log;

/**
 * Log context: order info plus tag, rendered as one prefix.
 */
public class LogHelper2 {
    public final LogOrderInfo orderInfo;
    public final LogTag tag;

    private LogHelper2(LogOrderInfo orderInfo, LogTag tag) {
        this.orderInfo = orderInfo;
        this.tag = tag;
    }

    /**
     * build and createLogContext give the same result.
     */
    public static LogHelper2 create(LogOrderInfo orderInfo, LogTag tag) {
        return new LogHelper2(orderInfo, tag);
    }

    public static LogHelper2 build(LogOrderInfo orderInfo, LogTag tag) {
        return create(orderInfo, tag);
    }

    public static LogHelper2 createLogContext(LogOrderInfo orderInfo, LogTag tag) {
        return create(orderInfo, tag);
    }

    @Override
    public String toString() {
        // E.g. "Foo#bar|orderId:7|status:3"; a missing tag or order info is left out.
        return (tag == null ? "" : tag.toString()) + (orderInfo == null ? "" : "|" + orderInfo);
    }
}
