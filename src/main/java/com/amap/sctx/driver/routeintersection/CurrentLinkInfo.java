package com.amap.sctx.driver.routeintersection;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * The road link the car is on: its payload and its points ("lon,lat;lon,lat" and parsed).
 */
public class CurrentLinkInfo {
    private String payload;
    private String points;
    /**
     * Set apart from points; nothing here keeps the string and the parsed list in step.
     */
    private List<LatLng> pointList;

    public void setPayload(String payload) { this.payload = payload; }
    public String getPayload() { return payload; }
    public void setPoints(String points) { this.points = points; }
    public String getPoints() { return points; }
    public void setPointList(List<LatLng> pointList) { this.pointList = pointList; }
    public List<LatLng> getPointList() { return pointList; }
}
