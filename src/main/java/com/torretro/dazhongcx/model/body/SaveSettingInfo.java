/*
 * Mutable bean of settings values, all kept as Strings, including times, switches, ids and GPS
 * text. Seven fields start with a default and the rest start null, so a bean that is only partly
 * filled still carries those defaults. Getters and setters are plain pass-throughs with no
 * validation or conversion.
 */
package com.torretro.dazhongcx.model.body;

public class SaveSettingInfo {
    /**
     * Has no default, so phone reads null until setPhone is called.
     */
    private String phone;
    /**
     * This is the only field whose default is "1"; the six other defaulted fields below use "0".
     */
    private String onCallType = "1";
    private String onBookType;
    /**
     * The four work-time fields default to the text "0", not a number, so a caller that needs
     * arithmetic must parse them.
     */
    private String yesWorkStartTime = "0";
    private String yesWorkEndTime = "0";
    private String noWorkStartTime = "0";
    private String noWorkEndTime = "0";
    /**
     * Defaults to "0", the same value that BaseRequestBody writes into its head's businessType.
     */
    private String businessType = "0";
    private String degradedType = "0";
    private String cid;
    /**
     * Like onBookType, this has no default and stays null unless set.
     */
    private String offBookType;
    /**
     * timeSwitch, like routeSwitch, is a plain String with no default; nothing in the bean links
     * either switch to the fields after it, so each can be set on its own.
     */
    private String timeSwitch;
    private String shutTimeStart;
    private String shutTimeStop;
    private String routeSwitch;
    private String routeAddress;
    /**
     * GPS text is kept as one String, so its format is whatever the caller writes.
     */
    private String routeAddressGps;
    private String routeCity;
    /**
     * The city id is a String here, unlike the int city ids of UpdateUserInfoBean.
     */
    private String routeCityId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOnCallType() {
        return onCallType;
    }

    /**
     * Passing null replaces the "1" default, and the bean never restores defaults.
     */
    public void setOnCallType(String onCallType) {
        this.onCallType = onCallType;
    }

    public String getYesWorkStartTime() {
        return yesWorkStartTime;
    }

    public void setYesWorkStartTime(String yesWorkStartTime) {
        this.yesWorkStartTime = yesWorkStartTime;
    }

    public String getYesWorkEndTime() {
        return yesWorkEndTime;
    }

    public void setYesWorkEndTime(String yesWorkEndTime) {
        this.yesWorkEndTime = yesWorkEndTime;
    }

    public String getNoWorkStartTime() {
        return noWorkStartTime;
    }

    public void setNoWorkStartTime(String noWorkStartTime) {
        this.noWorkStartTime = noWorkStartTime;
    }

    public String getNoWorkEndTime() {
        return noWorkEndTime;
    }

    public void setNoWorkEndTime(String noWorkEndTime) {
        this.noWorkEndTime = noWorkEndTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDegradedType() {
        return degradedType;
    }

    public void setDegradedType(String degradedType) {
        this.degradedType = degradedType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOnBookType() {
        return onBookType;
    }

    public void setOnBookType(String onBookType) {
        this.onBookType = onBookType;
    }

    public String getOffBookType() {
        return offBookType;
    }

    public void setOffBookType(String offBookType) {
        this.offBookType = offBookType;
    }




    public String getTimeSwitch() {
        return timeSwitch;
    }

    public void setTimeSwitch(String timeSwitch) {
        this.timeSwitch = timeSwitch;
    }

    public String getShutTimeStart() {
        return shutTimeStart;
    }

    public void setShutTimeStart(String shutTimeStart) {
        this.shutTimeStart = shutTimeStart;
    }

    public String getShutTimeStop() {
        return shutTimeStop;
    }

    public void setShutTimeStop(String shutTimeStop) {
        this.shutTimeStop = shutTimeStop;
    }

    public String getRouteSwitch() {
        return routeSwitch;
    }

    public void setRouteSwitch(String routeSwitch) {
        this.routeSwitch = routeSwitch;
    }

    public String getRouteAddress() {
        return routeAddress;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public String getRouteAddressGps() {
        return routeAddressGps;
    }

    public void setRouteAddressGps(String routeAddressGps) {
        this.routeAddressGps = routeAddressGps;
    }

    public String getRouteCity() {
        return routeCity;
    }

    public void setRouteCity(String routeCity) {
        this.routeCity = routeCity;
    }

    public String getRouteCityId() {
        return routeCityId;
    }

    public void setRouteCityId(String routeCityId) {
        this.routeCityId = routeCityId;
    }
}
