package com.dalberen.securitydefence.bean;

import java.io.Serializable;

/**
 * One inertial sample: accelerometer, gyroscope and magnetometer vectors at a time.
 */
public class IMUInfo implements Serializable {
    /**
     * The arrays are stored and returned as given, not copied, so a caller that changes one
     * changes this sample.
     */
    private long timeStamp;
    private float[] acc;
    private float[] gyr;
    private float[] mag;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float[] getAcc() {
        return acc;
    }

    public void setAcc(float[] acc) {
        this.acc = acc;
    }

    public float[] getGyr() {
        return gyr;
    }

    public void setGyr(float[] gyr) {
        this.gyr = gyr;
    }

    public float[] getMag() {
        return mag;
    }

    public void setMag(float[] mag) {
        this.mag = mag;
    }
}
