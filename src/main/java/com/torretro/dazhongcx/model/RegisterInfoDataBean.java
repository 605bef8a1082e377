package com.torretro.dazhongcx.model;

/**
 * What a driver has filled in over the registration steps.
 */
public class RegisterInfoDataBean {
    private RegisterUserInfoBean userInfo;
    private RegisterCarInfoBean carInfo;
    private RegisterCardInfoBean authInfoRET;

    public RegisterUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RegisterUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public RegisterCarInfoBean getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(RegisterCarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public RegisterCardInfoBean getAuthInfoRET() {
        return authInfoRET;
    }

    public void setAuthInfoRET(RegisterCardInfoBean authInfoRET) {
        this.authInfoRET = authInfoRET;
    }
}
