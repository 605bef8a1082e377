package com.autonavi.business.jni;

/** Hands the app's order data manager to the native order code. */
public class OrderDataManager {
    /** The app side of the order data; the native code holds it through this wrapper. */
    public interface IOrderDataMgr {
    }

    public final IOrderDataMgr mgr;

    /**
     * Stored as given, null included.
     */
    public OrderDataManager(IOrderDataMgr mgr) {
        this.mgr = mgr;
    }
}
