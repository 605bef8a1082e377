package com.amap.sctx.core.routeinfo;

import com.amap.api.maps.model.LatLng;

/**
 * A position as the route recorder keeps it; the position may be missing.
 */
public class LocationInfo {
    /**
     * Null when there is no fix and, in the fallback, no route.
     */
    private LatLng latLng;
    private double altitude;
    private float accuracy;
    private float direction;
    private float speed;
    /**
     * False unless RouteInfoRecorder.getLocation sets it from a snapshot.
     */
    boolean matchNaviPath;

    public LocationInfo(LatLng latLng, double altitude, float accuracy, float direction, float speed) {
        this.latLng = latLng;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.direction = direction;
        this.speed = speed;
    }

    public LatLng getLatLng() { return latLng; }
    public double getAltitude() { return altitude; }
    public float getAccuracy() { return accuracy; }
    public float getDirection() { return direction; }
    public float getSpeed() { return speed; }
    /** Whether the position lies on the route (within the recorder's on-route distance). */
    public boolean isMatchNaviPath() { return matchNaviPath; }
}
