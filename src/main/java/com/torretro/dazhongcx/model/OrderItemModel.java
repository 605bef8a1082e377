package com.torretro.dazhongcx.model;

import java.util.ArrayList;

import java.io.Serializable;

/**
 * One row of the order list. It is Serializable, so a row can travel in an Intent or Bundle. It
 * shares many field names with OrderDetailEntity, but totalPrice is a String here.
 */
public class OrderItemModel implements Serializable {
    private int status;
    private String orderId;
    private int payMethod;
    private int isVip;
    private int orderProperty;
    private int orderSource;
    private int isEnterprise;
    private int entPayMethod;
    private String placeholder;
    private String vipIncreasePriceNote;
    private String voiceMsg;
    private String totalPrice;
    private int forPeopleCallCar;
    /**
     * Declared as ArrayList, which is Serializable, like OrderTagBean, so the row stays
     * serializable.
     */
    private ArrayList<OrderTagBean> orderTags;
    private String startPlace;
    private String endPlace;
    private long orderStartDate;
    private long bookDate;
    private int isCustomerGetOn;
    private int delType;
    private int showDestination;

    public long getBookDate() {
        return bookDate;
    }

    public int getDelType() {
        return delType;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public int getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public int getIsCustomerGetOn() {
        return isCustomerGetOn;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderProperty() {
        return orderProperty;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public long getOrderStartDate() {
        return orderStartDate;
    }

    public ArrayList<OrderTagBean> getOrderTags() {
        return orderTags;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getShowDestination() {
        return showDestination;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getVipIncreasePriceNote() {
        return vipIncreasePriceNote;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }
}
