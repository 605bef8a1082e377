// Stand-in for the navigation SDK (com.amap.api.navi): a height/width/weight limit on the route.
package com.amap.api.navi.model;

public class AMapNaviLimitInfo {
    public int type;
    public double longitude;
    public double latitude;
    public String currentRoadName = "";
}
