/*
 * Holds three picture paths for a check (the road being driven, the car head and the car body),
 * each a plain String with no checks, so null means unset.
 */
package com.torretro.dazhongcx.model;

/**
 * 检测照片
 */

public class CheckPicBean extends BaseEntity {
    private String runRoadPath;
    private String carHeadPath;
    private String carBodyPath;

    public String getRunRoadPath() {
        return runRoadPath;
    }

    public void setRunRoadPath(String runRoadPath) {
        this.runRoadPath = runRoadPath;
    }

    public String getCarHeadPath() {
        return carHeadPath;
    }

    public void setCarHeadPath(String carHeadPath) {
        this.carHeadPath = carHeadPath;
    }

    public String getCarBodyPath() {
        return carBodyPath;
    }

    public void setCarBodyPath(String carBodyPath) {
        this.carBodyPath = carBodyPath;
    }
}
