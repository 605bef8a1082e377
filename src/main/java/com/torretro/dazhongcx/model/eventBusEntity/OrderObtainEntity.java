package com.torretro.dazhongcx.model.eventBusEntity;

import java.io.Serializable;

public class OrderObtainEntity implements Serializable {
    private String orderId;
    private String orderType;
    private int dispatchMode;
    private int round;

    private String startGps;

    /**
     * Parameters come in a different order than the fields. round and dispatchMode are both ints,
     * so swapping them still compiles.
     */
    public OrderObtainEntity(String orderId, String orderType, int round, String startGps, int dispatchMode) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.round = round;
        this.startGps = startGps;
        this.dispatchMode = dispatchMode;
    }

    public String getStartGps() {
        return startGps;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getRound() {
        return round;
    }
}
