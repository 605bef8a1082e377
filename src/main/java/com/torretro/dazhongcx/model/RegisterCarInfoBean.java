package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * Car part of RegisterInfoDataBean. It is read-only and has no setters.
 */
public class RegisterCarInfoBean implements Serializable {
    private String carNumber;
    private String runLicense;
    private String permissionLicense;

    public String getCarNumber() {
        return carNumber;
    }

    public String getPermissionLicense() {
        return permissionLicense;
    }

    public String getRunLicense() {
        return runLicense;
    }
}
