package com.dalberen.securitydefence.bean;

import android.location.Location;

import java.io.Serializable;

/**
 * One GPS fix handed to the security-defence service, with the time it was taken in.
 */
public class GpsInfo implements Serializable {
    private final long timeStamp;
    private final float speed;
    private final double lon;
    private final double lat;
    private final double alt;
    private final float accuracy;
    private final float bear;
    private final String sourceType;

    /**
     * The fix's values are copied now, so later changes to the Location are not seen. The
     * timestamp comes from the caller, not from location.getTime(). sourceType is the provider
     * name.
     */
    public GpsInfo(Location location, long timeStamp) {
        this.timeStamp = timeStamp;
        this.speed = location.getSpeed();
        this.lon = location.getLongitude();
        this.lat = location.getLatitude();
        this.alt = location.getAltitude();
        this.accuracy = location.getAccuracy();
        this.bear = location.getBearing();
        this.sourceType = location.getProvider();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public float getSpeed() {
        return speed;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public double getAlt() {
        return alt;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBear() {
        return bear;
    }

    public String getSourceType() {
        return sourceType;
    }
}
