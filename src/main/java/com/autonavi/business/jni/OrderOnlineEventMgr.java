package com.autonavi.business.jni;

/** Hands the app's online order event manager to the native order code. */
public class OrderOnlineEventMgr {
    /** The app side of the order events; the native code holds it through this wrapper. */
    public interface IOrderEventMgr {
    }

    public final IOrderEventMgr mgr;

    /**
     * Stored as given, null included.
     */
    public OrderOnlineEventMgr(IOrderEventMgr mgr) {
        this.mgr = mgr;
    }
}
