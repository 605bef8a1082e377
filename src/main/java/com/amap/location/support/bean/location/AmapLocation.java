package com.amap.location.support.bean.location;

import java.util.HashMap;
import java.util.Map;

/**
 * One position fix as the location framework hands it around.
 */
public class AmapLocation {
    /**
     * All numeric fields are 0 until set; nothing checks ranges.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private long locationUtcTime;
    /**
     * A plain HashMap, not synchronized; a repeated key replaces the earlier value.
     */
    private final Map<String, Object> optAttrs = new HashMap<>();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getLocationUtcTime() {
        return locationUtcTime;
    }

    public void setLocationUtcTime(long locationUtcTime) {
        this.locationUtcTime = locationUtcTime;
    }

    /**
     * A null key or value is accepted, since HashMap allows both.
     */
    public void putOptAttr(String key, Object value) {
        optAttrs.put(key, value);
    }

}
