/*
 * Carries a settings record with accessors only: a distance range (a current value, bounds and a
 * step), four type codes, a shut-off time window and a route address with a GPS text. Values are
 * stored exactly as given and are never checked against each other.
 */
package com.torretro.dazhongcx.model;

public class CheckWorkSettingEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * An int, so an unset value reads as 0. The Integer type codes below read as null instead.
     */
    private int rangeSwitch;
    private int rangeMeter;
    /**
     * Setters accept any int, including negatives. Nothing ties rangeMeter to lie between
     * rangeMinMeter and rangeMaxMeter, or to be a multiple of rangeStepMeter.
     */
    private int rangeMaxMeter;
    private int rangeMinMeter;
    private int rangeStepMeter;
    /**
     * The four type codes are Integer rather than int, so an unset code stays null. A caller that
     * unboxes one into an int gets a NullPointerException in that case.
     */
    private Integer onCallType;
    private Integer onBookType;
    private Integer offBookType;
    private Integer degradedType;
    private int timeSwitch;
    /**
     * The window bounds are plain strings. No time format is parsed here, and nothing checks that
     * the start comes before the stop.
     */
    private String shutTimeStart;
    private String shutTimeStop;
    private int routeSwitch;
    private String routeAddress;
    /**
     * Kept separately from routeAddress. This class never keeps the two in step.
     */
    private String routeAddressGps;

    public int getRangeSwitch() {
        return rangeSwitch;
    }

    public void setRangeSwitch(int rangeSwitch) {
        this.rangeSwitch = rangeSwitch;
    }

    public int getRangeMeter() {
        return rangeMeter;
    }

    public void setRangeMeter(int rangeMeter) {
        this.rangeMeter = rangeMeter;
    }

    public int getRangeMaxMeter() {
        return rangeMaxMeter;
    }

    public void setRangeMaxMeter(int rangeMaxMeter) {
        this.rangeMaxMeter = rangeMaxMeter;
    }

    public int getRangeMinMeter() {
        return rangeMinMeter;
    }

    public void setRangeMinMeter(int rangeMinMeter) {
        this.rangeMinMeter = rangeMinMeter;
    }

    public int getRangeStepMeter() {
        return rangeStepMeter;
    }

    public void setRangeStepMeter(int rangeStepMeter) {
        this.rangeStepMeter = rangeStepMeter;
    }

    public Integer getOnCallType() {
        return onCallType;
    }

    public void setOnCallType(Integer onCallType) {
        this.onCallType = onCallType;
    }

    public Integer getOnBookType() {
        return onBookType;
    }

    public void setOnBookType(Integer onBookType) {
        this.onBookType = onBookType;
    }

    public Integer getOffBookType() {
        return offBookType;
    }

    public void setOffBookType(Integer offBookType) {
        this.offBookType = offBookType;
    }

    public Integer getDegradedType() {
        return degradedType;
    }

    public void setDegradedType(Integer degradedType) {
        this.degradedType = degradedType;
    }

    public int getTimeSwitch() {
        return timeSwitch;
    }

    public void setTimeSwitch(int timeSwitch) {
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

    public int getRouteSwitch() {
        return routeSwitch;
    }

    public void setRouteSwitch(int routeSwitch) {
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

    @Override
    public String toString() {
        // Prints the type codes, time window and route fields but leaves out all five range
        // fields. Two settings that differ only in range therefore print the same text.
        return "CheckWorkSettingEntity{" +
                "onCallType=" + onCallType +
                ", onBookType=" + onBookType +
                ", offBookType=" + offBookType +
                ", degradedType=" + degradedType +
                ", timeSwitch=" + timeSwitch +
                ", shutTimeStart='" + shutTimeStart + '\'' +
                ", shutTimeStop='" + shutTimeStop + '\'' +
                ", routeSwitch=" + routeSwitch +
                ", routeAddress='" + routeAddress + '\'' +
                ", routeAddressGps='" + routeAddressGps + '\'' +
                '}';
    }
}
