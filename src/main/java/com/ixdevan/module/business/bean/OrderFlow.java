package com.ixdevan.module.business.bean;

import com.google.gson.Gson;

/**
 * 功能：订单流转日志
 */
public class OrderFlow {
    private String orderId;
    private String business;
    private String stage;
    private String message;
    private long time;

    public OrderFlow(String orderId, String business, String stage, String message) {
        this.orderId = orderId;
        this.business = business;
        this.stage = stage;
        this.message = message;
        // Taken once at construction, in milliseconds.
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Gives the fields as JSON, with a new Gson made on each call.
        return new Gson().toJson(this);
    }
}
