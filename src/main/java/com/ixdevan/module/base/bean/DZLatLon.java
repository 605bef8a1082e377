package com.ixdevan.module.base.bean;

/**
 * A point on the map, in degrees.
 */
public class DZLatLon {
    public final double latitude;
    public final double longitude;

    public DZLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
