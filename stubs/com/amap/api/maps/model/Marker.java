// Stand-in for the map, navigation and search SDK (com.amap.api, not served): a marker placed on the (not drawn) map.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private float rotateAngle;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
