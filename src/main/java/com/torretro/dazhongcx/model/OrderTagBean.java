package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class OrderTagBean implements Serializable {
    private int property;
    private String value;

    public int getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only property can be changed. value stays as parsed.
     */
    public void setProperty(int property) {
        this.property = property;
    }
}
