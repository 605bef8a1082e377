package com.torretro.dazhongcx.model;

/**
 * Vehicle part of the registration filled in so far.
 */
public class RegisterCarInfoBean {
    private String carNumber;
    private String runLicense;
    private String permissionLicense;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRunLicense() {
        return runLicense;
    }

    public void setRunLicense(String runLicense) {
        this.runLicense = runLicense;
    }

    public String getPermissionLicense() {
        return permissionLicense;
    }

    public void setPermissionLicense(String permissionLicense) {
        this.permissionLicense = permissionLicense;
    }
}
