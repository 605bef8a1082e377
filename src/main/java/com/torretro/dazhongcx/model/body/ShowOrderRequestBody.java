/*
 * Holds six request values fixed by the constructor; the parameters run orderId, dataType,
 * carUserPhone, cid, dispatchMode, round, which differs from the field order.
 */
package com.torretro.dazhongcx.model.body;

public class ShowOrderRequestBody {
    private String orderId;
    private String dataType;
    private String cid;
    private String carUserPhone;
    private int dispatchMode;
    private int round;


    public ShowOrderRequestBody(String orderId, String dataType, String carUserPhone, String cid, int dispatchMode, int round) {
        this.orderId = orderId;
        this.dataType = dataType;
        this.carUserPhone = carUserPhone;
        this.cid = cid;
        this.dispatchMode = dispatchMode;
        this.round = round;
    }
}
