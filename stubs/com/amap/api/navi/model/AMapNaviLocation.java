// Stand-in for the map, navigation and search SDK (com.amap.api, not served): a navigation fix.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
