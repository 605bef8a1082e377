package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * Document paths held as authInfoRET in RegisterInfoDataBean. There are no setters, so each path
 * is null unless supplied.
 */
public class RegisterCardInfoBean implements Serializable {
    private String permissionLicensePath;
    private String otherFilePath;
    private String runRoadPath;
    private String drivingPath;

    public String getDrivingPath() {
        return drivingPath;
    }

    public String getOtherFilePath() {
        return otherFilePath;
    }

    public String getPermissionLicensePath() {
        return permissionLicensePath;
    }

    public String getRunRoadPath() {
        return runRoadPath;
    }
}
