// Stand-in for the navigation SDK (com.amap.api.navi): called members only.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private int notifyType;
    private boolean success;
    private String reason = "";
    private String subTitle = "";
    private int distance;
    private double latitude;
    private double longitude;

    public int getNotifyType() { return notifyType; }
    public boolean isSuccess() { return success; }
    public String getReason() { return reason; }
    public String getSubTitle() { return subTitle; }
    /**
     * Always empty here, where the SDK gives the road name.
     */
    public String getRoadName() { return ""; }
    public int getDistance() { return distance; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
