// Stand-in for the map SDK (com.amap.api.maps): the heat of one grid cell.
package com.amap.api.maps.model;

public class HeatMapItem {
    private final LatLng center;
    private final double intensity;

    public HeatMapItem(LatLng center, double intensity) {
        this.center = center;
        this.intensity = intensity;
    }

    public LatLng getCenter() { return center; }
    public double getIntensity() { return intensity; }
}
