// Stand-in for the navigation SDK (com.amap.api.navi): a road of the route closed to the car.
package com.amap.api.navi.model;

public class AMapNaviForbiddenInfo {
    public int forbiddenType;
    public int carType;
    public String carTypeDesc = "";
    public double longitude;
    public double latitude;
    public String forbiddenTime = "";
    public String roadName = "";
}
