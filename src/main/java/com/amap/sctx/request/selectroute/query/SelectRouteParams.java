/*
 * Plain mutable holder for the fields RouteBinByIdQueryHandler reads when it builds its query map
 * and JSON body. The setters store values as given, with no checks. Unset fields stay null, except
 * scene, which defaults to 0.
 */
package com.amap.sctx.request.selectroute.query;

/**
 * 通过OrderId查询绑定路线的请求参数
 * <p>
 * 路线查询路由：v1/route/query/all
 */
public class SelectRouteParams {

    private String orderId;

    /**
     * Kept as text and parsed by the handler: "1" adds routeScene "1", "3" adds routeScene "2",
     * and any other or non-numeric text adds no routeScene.
     */
    private String orderStatus;

    private String sdkVersion;

    private String encoderVersion;

    /**
     * Not sent to the server; the handler copies it onto the parsed RouteBinInfo.
     */
    private String extParams = null;

    private String pushDataNaviVersion = null;
    /**
     * 业务场景
     */
    private int scene = 0;

    private String driverId;

    public String getEncoderVersion() {
        return encoderVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getPushDataNaviVersion() {
        return pushDataNaviVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setEncoderVersion(String encoderVersion) {
        this.encoderVersion = encoderVersion;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setPushDataNaviVersion(String pushDataNaviVersion) {
        this.pushDataNaviVersion = pushDataNaviVersion;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverId() {
        return driverId;
    }
}
