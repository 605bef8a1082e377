package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * A city in the city picker; index is the first letter of its pinyin ("*" when unknown), by which
 * the list is sorted.
 */
public class SelectCityItemBean implements Serializable, Comparable<SelectCityItemBean> {
    private String city;
    private String cityId;
    private String province;
    private String index;

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvince() {
        return province;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public int compareTo(SelectCityItemBean other) {
        return String.valueOf(index).compareTo(String.valueOf(other.index));
    }
}
