// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import java.util.List;

public class Marker extends BaseOverlay {
    private final List<Object> overlays;
    private LatLng position;
    private float rotateAngle;
    private boolean removed;
    private final String title;

    public Marker(MarkerOptions options, List<Object> overlays) {
        this.position = options.position;
        this.title = options.title;
        this.overlays = overlays;
        overlays.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void remove() {
        removed = true;
        overlays.remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
