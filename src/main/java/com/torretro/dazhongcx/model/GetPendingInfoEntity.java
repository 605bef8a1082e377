package com.torretro.dazhongcx.model;

import java.util.ArrayList;

public class GetPendingInfoEntity extends BaseEntity {
    private String pushDescripetion;
    private String readDescription;
    private String startPlace;
    private String endPlace;
    private String orderStyle;
    private String orderType;
    private String orderId;
    private String pendingDate;
    /**
     * Boxed, unlike meterDistance and bookDate: these four stay null when the server leaves them
     * out, and unboxing a null throws NullPointerException.
     */
    private Double distance;
    private Float expectedKm;
    private Integer watchTime;
    private Integer grabTime;
    private String city;
    /**
     * Primitive, so a missing value reads as 0.
     */
    private long bookDate;
    private String startGps;
    private String endGps;
    private double meterDistance;
    private String smallTags;
    private String largeTags;
    /**
     * Null, not empty, when the field is absent.
     */
    private ArrayList<OrderTagBean> orderTags;
    /**
     * Both read 0 when absent.
     */
    private int showDestination;
    private int dispatchMode;

    public long getBookDate() {
        return bookDate;
    }

    public String getCity() {
        return city;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public Double getDistance() {
        return distance;
    }

    public String getEndGps() {
        return endGps;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public Float getExpectedKm() {
        return expectedKm;
    }

    public Integer getGrabTime() {
        return grabTime;
    }

    public String getLargeTags() {
        return largeTags;
    }

    public double getMeterDistance() {
        return meterDistance;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStyle() {
        return orderStyle;
    }

    public ArrayList<OrderTagBean> getOrderTags() {
        return orderTags;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPendingDate() {
        return pendingDate;
    }

    public String getPushDescripetion() {
        return pushDescripetion;
    }

    public String getReadDescription() {
        return readDescription;
    }

    public int getShowDestination() {
        return showDestination;
    }

    public String getSmallTags() {
        return smallTags;
    }

    public String getStartGps() {
        return startGps;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public Integer getWatchTime() {
        return watchTime;
    }
}
