package com.ixdevan.module.base.bean;

/**
 * 一次定位结果
 */
public class DZLocation {
    public DZLatLon latLon;
    public float accuracy;
    /**
     * Altitude, speed and orientation are held as number text.
     */
    public String altitude;
    public String speed;
    public String orientation;
    public String city;
    public String cityCode;
    /** 定位时间（毫秒） */
    public long deviceTime;
    /** 1 卫星定位，2 网络定位 */
    public int locationType;
}
