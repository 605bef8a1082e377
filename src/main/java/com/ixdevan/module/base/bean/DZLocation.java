package com.ixdevan.module.base.bean;

/**
 * One location fix as the app uses it: where, how precise, and the values the GPS upload sends.
 */
public class DZLocation {
    public DZLatLon latLon;
    /** Metres. */
    public float accuracy;
    public String altitude;
    public String city;
    public String cityCode;
    /** When the fix was taken, ms since the epoch. */
    public long deviceTime;
    /** 1 for a satellite fix, 2 for a network fix. */
    public int locationType;
    /** Bearing in degrees. */
    public String orientation;
    /** Metres per second. */
    public String speed;
}
