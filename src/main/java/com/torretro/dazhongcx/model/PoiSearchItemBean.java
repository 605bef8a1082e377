package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class PoiSearchItemBean implements Serializable {
    private String shortAddress;
    /**
     * Both coordinates default to 0.0 when unset. That is a real point, so an unset bean cannot be
     * told from one at 0,0 by its coordinates alone.
     */
    private double longitude;
    private double latitude;
    private boolean history;
    private String longAddress;

    public double getLatitude() {
        return latitude;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongAddress(String longAddress) {
        this.longAddress = longAddress;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }
}
