/*
 * Mutable location state that DriverLocationManager owns: the last raw fix, the upload interval in
 * milliseconds, whether uploads may continue with no listener, and whether location was started.
 */
package com.amap.sctx.driver.location;

import com.amap.sctx.location.LocationInfo2;

/**
 * 定位配置，以司机端为主
 */
public class LocationConfig {
    private LocationInfo2 lastLocation = null;              //上一个定位点
    private int uploadInterval = 5 * 1000;                  //上传间隔
    /**
     * DriverLocationManager uses this together with its own client flag. Both must be true for
     * listener-free uploads.
     */
    private boolean allowEmptyUpload = true;                //是否允许空车上传

    public LocationInfo2 getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LocationInfo2 location) {
        this.lastLocation = location;
    }

    public boolean isLocationStarted() {
        return locationStarted;
    }

    public void setLocationStarted(boolean locationStarted) {
        this.locationStarted = locationStarted;
    }

    private boolean locationStarted;

    public int getUploadInterval() {
        return uploadInterval;
    }

    public boolean isAllowEmptyUpload() {
        return allowEmptyUpload;
    }

    /**
     * The interval and the flag are always set together, so each caller chooses both. The interval
     * is not range-checked here.
     */
    public void setUploadConfig(int uploadInterval, boolean allowEmptyUpload) {
        this.uploadInterval = uploadInterval;
        this.allowEmptyUpload = allowEmptyUpload;
    }
}
