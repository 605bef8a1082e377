/*
 * Loads the "basalt" native library and then passes native code one OrderConfig, built from
 * wrapped data and event managers plus the order info string; the load must come first.
 */
package com.autonavi.business.jni;

public class BasaltMain {

    public static void init(OrderDataManager.IOrderDataMgr orderDataMgr, OrderOnlineEventMgr.IOrderEventMgr orderEventMgr, String orderInfo) {
        System.loadLibrary("basalt");
        AppServer.nativeOrderInit(new OrderConfig.Builder().setOrderConfigMgr(new OrderDataManager(orderDataMgr)).setOrderOnlineEventMgr(new OrderOnlineEventMgr(orderEventMgr)).setOrderInfo(orderInfo).build());
    }

}
