package com.autonavi.business.jni;

/** What BasaltMain.init hands to the native order code: both managers and the order info. */
public class OrderConfig {
    public final OrderDataManager orderConfigMgr;
    public final OrderOnlineEventMgr orderOnlineEventMgr;
    public final String orderInfo;

    /**
     * Package-private, so instances come from Builder. Unset builder fields stay null because
     * build() checks nothing.
     */
    OrderConfig(Builder builder) {
        orderConfigMgr = builder.orderConfigMgr;
        orderOnlineEventMgr = builder.orderOnlineEventMgr;
        orderInfo = builder.orderInfo;
    }

    public static class Builder {
        private OrderDataManager orderConfigMgr;
        private OrderOnlineEventMgr orderOnlineEventMgr;
        private String orderInfo;

        public Builder setOrderConfigMgr(OrderDataManager mgr) {
            orderConfigMgr = mgr;
            return this;
        }

        public Builder setOrderOnlineEventMgr(OrderOnlineEventMgr mgr) {
            orderOnlineEventMgr = mgr;
            return this;
        }

        public Builder setOrderInfo(String info) {
            orderInfo = info;
            return this;
        }

        /**
         * Copies the builder's current values into final fields. Setter calls made afterwards do
         * not change configs already built.
         */
        public OrderConfig build() {
            return new OrderConfig(this);
        }
    }
}
