package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * Registration info in three parts. Any part is null when the response lacks it, so check before
 * reading.
 */
public class RegisterInfoDataBean implements Serializable {
    private RegisterCardInfoBean authInfoRET;
    private RegisterCarInfoBean carInfo;
    private RegisterUserInfoBean userInfo;

    public RegisterCardInfoBean getAuthInfoRET() {
        return authInfoRET;
    }

    public RegisterCarInfoBean getCarInfo() {
        return carInfo;
    }

    public RegisterUserInfoBean getUserInfo() {
        return userInfo;
    }
}
