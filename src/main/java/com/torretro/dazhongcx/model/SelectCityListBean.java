package com.torretro.dazhongcx.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cities for the route-city picker: the recently chosen ones and all of them.
 */
public class SelectCityListBean implements Serializable {
    /**
     * There are no setters, so recent and all stay null unless the parsed response supplies them.
     */
    private ArrayList<SelectCityItemBean> recent;
    private ArrayList<SelectCityItemBean> all;

    public ArrayList<SelectCityItemBean> getRecent() {
        return recent;
    }

    public ArrayList<SelectCityItemBean> getAll() {
        return all;
    }
}
