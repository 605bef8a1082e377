package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields breaks reading copies serialized before.
 */
public class CityItemBean implements Serializable {
    private int id;
    private String area;

    public String getArea() {
        return area;
    }

    public int getId() {
        return id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setId(int id) {
        this.id = id;
    }
}
