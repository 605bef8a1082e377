package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * Same three fields and names as in OrderSettingInfoBean, but read-only here.
 */
public class RouteInfoDataBean implements Serializable {
    private int canEditRouteAddress;
    private int canOpenRouteSwitchToday;
    private int routeSwitch;

    public int getCanEditRouteAddress() {
        return canEditRouteAddress;
    }

    public int getCanOpenRouteSwitchToday() {
        return canOpenRouteSwitchToday;
    }

    public int getRouteSwitch() {
        return routeSwitch;
    }
}
