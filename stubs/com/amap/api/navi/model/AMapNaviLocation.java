// Stand-in for the navigation SDK (com.amap.api.navi): called members only.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;
    private float accuracy;
    private float bearing;
    private float speed;
    private long time;
    private int locationType;
    private boolean matchNaviPath = true;

    public NaviLatLng getCoord() { return coord; }
    public void setCoord(NaviLatLng coord) { this.coord = coord; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public Long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int type) { this.locationType = type; }
    public boolean isMatchNaviPath() { return matchNaviPath; }
    public void setMatchNaviPath(boolean match) { this.matchNaviPath = match; }
}
