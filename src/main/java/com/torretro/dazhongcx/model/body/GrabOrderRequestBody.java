/*
 * Holds a grab-order request's values, which the constructor sets once; the class has no getters
 * or setters.
 */
package com.torretro.dazhongcx.model.body;

public class GrabOrderRequestBody {
    private String cid;
    private String carUserPhone;
    private String orderId;
    private String orderType;
    private String pendingDate;
    private int dispatchMode;

    /**
     * Parameter order differs from field order and five parameters are Strings, so a swapped
     * argument compiles silently.
     */
    public GrabOrderRequestBody(String carUserPhone, String orderId, String orderType, String pendingDate, String cid, int dispatchMode) {
        this.carUserPhone = carUserPhone;
        this.orderId = orderId;
        this.orderType = orderType;
        this.pendingDate = pendingDate;
        this.cid = cid;
        this.dispatchMode = dispatchMode;
    }
}
