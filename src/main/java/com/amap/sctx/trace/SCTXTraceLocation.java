package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

/**
 * One point of a recorded track.
 */
public class SCTXTraceLocation {
    /**
     * May be null; toLatLngList skips points that have no location.
     */
    private LatLng location;
    /**
     * The unit is not fixed here; BytesUtils.convertTime treats values under 10^12 as seconds.
     */
    private long locatetime;
    private double direction;
    private double height;
    private double speed;
    private double accuracy;

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public long getLocatetime() { return locatetime; }
    public void setLocatetime(long locatetime) { this.locatetime = locatetime; }
    public double getDirection() { return direction; }
    public void setDirection(double direction) { this.direction = direction; }
    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }
    public double getAccuracy() { return accuracy; }
    public void setAccuracy(double accuracy) { this.accuracy = accuracy; }
}
