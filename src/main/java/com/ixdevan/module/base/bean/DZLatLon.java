package com.ixdevan.module.base.bean;

/**
 * 经纬度
 */
public class DZLatLon {
    public double latitude;
    public double longitude;

    /**
     * Latitude comes first, the same order toDZLocation uses.
     */
    public DZLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
