package com.amap.sctx;

/**
 * What identifies an order for the SDK: type (0 normal, 1 carpool), id, service id and car.
 */
public class OrderProperty {
    /**
     * Type and id are fixed at construction. The rest can be set later.
     */
    private final int orderType;
    private final String orderId;
    private String serviceId;
    private CarInfo carInfo;
    private String bizSource;
    private boolean fromAMap;

    public OrderProperty(int orderType, String orderId) {
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public String getBizSource() {
        return bizSource;
    }

    /** The order's business source ("etravel" marks an order that came from the map app). */
    public void setBizSource(String bizSource) {
        // Does not change fromAMap. The two are set apart.
        this.bizSource = bizSource;
    }

    public boolean isFromAMap() {
        return fromAMap;
    }

    /**
     * Kept separately from bizSource. Neither one sets the other.
     */
    public void setFromAMap(boolean fromAMap) {
        this.fromAMap = fromAMap;
    }
}
