package com.dalberen.securitydefence.bean;

import java.io.Serializable;

/**
 * An order's id, state and type as the security-defence service gets them.
 */
public class OrderInfo implements Serializable {
    private final String orderId;
    private final int orderStatus;
    private final int orderType;

    /**
     * Fixed at construction. Status and type are passed through as plain ints, with no check of
     * their range.
     */
    public OrderInfo(String orderId, int orderStatus, int orderType) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }
}
