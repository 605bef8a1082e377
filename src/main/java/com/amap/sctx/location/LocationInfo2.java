package com.amap.sctx.location;

import com.amap.api.maps.model.LatLng;

/**
 * A raw fix as the SDK keeps it: position, accuracy, bearing, speed, type and time.
 */
public class LocationInfo2 {
    /**
     * No checks: a fix built with setters starts at 0 for every value, position 0,0 included.
     */
    private float accuracy;
    private double altitude;
    private float bearing;
    private double latitude;
    private double longitude;
    private int locationType;
    private float speed;
    private long time;

    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    /**
     * The same value as getTime.
     */
    public long getTimestamp() {
        return time;
    }

    /**
     * A new LatLng on each call, from the current latitude and longitude.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
