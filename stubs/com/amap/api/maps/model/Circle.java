// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import java.util.List;

public class Circle {
    private LatLng center;
    private double radius;
    private final List<Object> overlays;

    public Circle(CircleOptions options, List<Object> overlays) {
        center = options.center;
        radius = options.radius;
        this.overlays = overlays;
        overlays.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        overlays.remove(this);
    }
}
