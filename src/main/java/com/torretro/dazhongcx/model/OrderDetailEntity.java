package com.torretro.dazhongcx.model;

import java.util.ArrayList;

/**
 * Detail of one order. It is read-only: there are no setters, so every field is null or zero
 * unless the parsed response supplies it. Flags such as isEnterprise, isVip, forPeopleCallCar and
 * showDestination are int codes, not booleans.
 */
public class OrderDetailEntity extends BaseEntity {
    private int delType;
    private int isEnterprise;
    private String customerName;
    private String customerPhone;
    private String startPlace;
    private String endPlace;
    private String head_pic;
    private int status;
    private int customerGrade;
    /**
     * Amounts here are doubles. OrderItemModel carries totalPrice as a String, so moving it
     * between the two needs parsing.
     */
    private double totalPrice;
    private double tipsMoney;
    /**
     * This is a float, unlike the other money fields. A float holds only about seven significant
     * digits, so keep that in mind when adding it to or comparing it with the doubles.
     */
    private float actualPrice;
    private double increasePrice;
    private double onlinePayMoney;
    private double offlinePayMoney;
    private double preCharge;
    private double parkingFee;
    private double roadBridgeFee;
    private double callManPayAmount;
    private double rideManPayAmount;
    private long bookDate;
    private long orderStartDate;
    /**
     * This may be null when the response has no tags. Iterate only after a check.
     */
    private ArrayList<OrderTagBean> orderTags;
    private int orderSource;
    private String vipEmptyPrice;
    private String voiceMsg;
    private String vipIncreasePriceNote;
    private String orderId;
    private int showDestination;
    private int forPeopleCallCar;
    private int payMethod;
    private String arriveTips;
    private String rideManName;
    private String rideManPhone;
    private String startGps;
    private String endGps;
    private String extraStartPlace;
    private String bakstr2;
    private int scheduleFeeTag;
    private int entPayMethod;
    private int isVip;

    public float getActualPrice() {
        return actualPrice;
    }

    public String getArriveTips() {
        return arriveTips;
    }

    public String getBakstr2() {
        return bakstr2;
    }

    public long getBookDate() {
        return bookDate;
    }

    public double getCallManPayAmount() {
        return callManPayAmount;
    }

    public int getCustomerGrade() {
        return customerGrade;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public int getDelType() {
        return delType;
    }

    public String getEndGps() {
        return endGps;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public String getExtraStartPlace() {
        return extraStartPlace;
    }

    public int getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public double getIncreasePrice() {
        return increasePrice;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public int getIsVip() {
        return isVip;
    }

    public double getOfflinePayMoney() {
        return offlinePayMoney;
    }

    public double getOnlinePayMoney() {
        return onlinePayMoney;
    }

    public String getOrderId() {
        return orderId;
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

    public double getParkingFee() {
        return parkingFee;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public double getPreCharge() {
        return preCharge;
    }

    public String getRideManName() {
        return rideManName;
    }

    public double getRideManPayAmount() {
        return rideManPayAmount;
    }

    public String getRideManPhone() {
        return rideManPhone;
    }

    public double getRoadBridgeFee() {
        return roadBridgeFee;
    }

    public int getScheduleFeeTag() {
        return scheduleFeeTag;
    }

    public int getShowDestination() {
        return showDestination;
    }

    public String getStartGps() {
        return startGps;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public int getStatus() {
        return status;
    }

    public double getTipsMoney() {
        return tipsMoney;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getVipEmptyPrice() {
        return vipEmptyPrice;
    }

    public String getVipIncreasePriceNote() {
        return vipIncreasePriceNote;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }
}
