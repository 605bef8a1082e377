package com.torretro.dazhongcx.model;

/**
 * Only some fields can be changed. timeSwitch, the shut times and the range limits have no setters
 * and come only from the response.
 */
public class OrderSettingInfoBean extends BaseEntity {
    private int routeSwitch;
    private String routeAddress;
    private String routeAddressGps;
    private String routeCity;
    private String routeCityId;
    private int onBookType;
    private int offBookType;
    /**
     * timeSwitch is a String, while the other switches are ints, so compare it as text.
     */
    private String timeSwitch;
    private String shutTimeStart;
    private String shutTimeStop;
    private int canOpenRouteSwitchToday;
    private int canEditRouteAddress;
    private int rangeSwitch;
    private int rangeMeter;
    private int rangeMaxMeter;
    private int rangeMinMeter;
    private int rangeStepMeter;

    public int getCanEditRouteAddress() {
        return canEditRouteAddress;
    }

    public int getCanOpenRouteSwitchToday() {
        return canOpenRouteSwitchToday;
    }

    public int getOffBookType() {
        return offBookType;
    }

    public int getOnBookType() {
        return onBookType;
    }

    public int getRangeMaxMeter() {
        return rangeMaxMeter;
    }

    public int getRangeMeter() {
        return rangeMeter;
    }

    public int getRangeMinMeter() {
        return rangeMinMeter;
    }

    public int getRangeStepMeter() {
        return rangeStepMeter;
    }

    public int getRangeSwitch() {
        return rangeSwitch;
    }

    public String getRouteAddress() {
        return routeAddress;
    }

    public String getRouteAddressGps() {
        return routeAddressGps;
    }

    public String getRouteCity() {
        return routeCity;
    }

    public String getRouteCityId() {
        return routeCityId;
    }

    public int getRouteSwitch() {
        return routeSwitch;
    }

    public String getShutTimeStart() {
        return shutTimeStart;
    }

    public String getShutTimeStop() {
        return shutTimeStop;
    }

    public String getTimeSwitch() {
        return timeSwitch;
    }

    public void setCanOpenRouteSwitchToday(int canOpenRouteSwitchToday) {
        this.canOpenRouteSwitchToday = canOpenRouteSwitchToday;
    }

    public void setOffBookType(int offBookType) {
        this.offBookType = offBookType;
    }

    public void setOnBookType(int onBookType) {
        this.onBookType = onBookType;
    }

    /**
     * Stores the value as given. It is not clamped to rangeMinMeter..rangeMaxMeter and not rounded
     * to rangeStepMeter.
     */
    public void setRangeMeter(int rangeMeter) {
        this.rangeMeter = rangeMeter;
    }

    public void setRangeSwitch(int rangeSwitch) {
        this.rangeSwitch = rangeSwitch;
    }

    public void setRouteCity(String routeCity) {
        this.routeCity = routeCity;
    }

    public void setRouteCityId(String routeCityId) {
        this.routeCityId = routeCityId;
    }

    public void setRouteSwitch(int routeSwitch) {
        this.routeSwitch = routeSwitch;
    }

    public void setCanEditRouteAddress(int canEditRouteAddress) {
        this.canEditRouteAddress = canEditRouteAddress;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public void setRouteAddressGps(String routeAddressGps) {
        this.routeAddressGps = routeAddressGps;
    }
}
