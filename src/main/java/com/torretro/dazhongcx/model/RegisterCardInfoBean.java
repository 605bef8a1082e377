package com.torretro.dazhongcx.model;

/**
 * Document photos of the registration uploaded so far (their URLs).
 */
public class RegisterCardInfoBean {
    private String drivingPath;
    private String runRoadPath;
    private String permissionLicensePath;
    private String otherFilePath;

    public String getDrivingPath() {
        return drivingPath;
    }

    public void setDrivingPath(String drivingPath) {
        this.drivingPath = drivingPath;
    }

    public String getRunRoadPath() {
        return runRoadPath;
    }

    public void setRunRoadPath(String runRoadPath) {
        this.runRoadPath = runRoadPath;
    }

    public String getPermissionLicensePath() {
        return permissionLicensePath;
    }

    public void setPermissionLicensePath(String permissionLicensePath) {
        this.permissionLicensePath = permissionLicensePath;
    }

    public String getOtherFilePath() {
        return otherFilePath;
    }

    public void setOtherFilePath(String otherFilePath) {
        this.otherFilePath = otherFilePath;
    }
}
