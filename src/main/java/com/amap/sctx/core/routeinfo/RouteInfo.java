package com.amap.sctx.core.routeinfo;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.location.LocationInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * What a track upload reports of the route at one moment: the car on it and what is left.
 */
public class RouteInfo {
    /**
     * Null before the first fix; most fields then keep their defaults.
     */
    LatLng carPosition;
    float bearing;
    long locationTime;
    boolean onRoute;
    /**
     * Stays 0 when there is no fix or no route segments.
     */
    int routeStatus;
    /**
     * Seconds and whole metres, as computed by RouteInfoRecorder.
     */
    int remainingTime;
    int remainingDistance;
    /**
     * Indexes of the nearest route point; both stay 0 without a route.
     */
    int segmentIndex;
    int pointIndex;
    long pathId;
    /**
     * "gps" only until a fix's provider replaces it.
     */
    String locationSource = "gps";
    /**
     * The recorder fills these with fresh lists per snapshot.
     */
    List<LocationInfo2> trackPoints = new ArrayList<>();
    List<RouteSegment> routeSegments = new ArrayList<>();
    List<Integer> trafficStatuses = new ArrayList<>();
    SCTXRelayOrderInfo relayOrderInfo;

    public LatLng getCarPosition() { return carPosition; }
    public float getBearing() { return bearing; }
    public long getLocationTime() { return locationTime; }
    public boolean isOnRoute() { return onRoute; }
    /** 0 no route, 1 on the route, 2 off it. */
    public int getRouteStatus() { return routeStatus; }
    public int getRemainingTime() { return remainingTime; }
    public int getRemainingDistance() { return remainingDistance; }
    public int getSegmentIndex() { return segmentIndex; }
    public int getPointIndex() { return pointIndex; }
    public long getPathId() { return pathId; }
    public String getLocationSource() { return locationSource; }
    public List<LocationInfo2> getTrackPoints() { return trackPoints; }
    public List<RouteSegment> getRouteSegments() { return routeSegments; }
    public List<Integer> getTrafficStatuses() { return trafficStatuses; }
    public SCTXRelayOrderInfo getRelayOrderInfo() { return relayOrderInfo; }
}
