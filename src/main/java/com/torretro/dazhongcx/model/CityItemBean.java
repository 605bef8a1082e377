package com.torretro.dazhongcx.model;

/**
 * A city the service runs in.
 */
public class CityItemBean {
    private int id;
    private String area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
