// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends BaseOverlay {
    private final List<LatLng> points;
    private final List<Object> overlays;
    private boolean visible = true;
    private int color;

    public Polyline(PolylineOptions options, List<Object> overlays) {
        points = new ArrayList<>(options.points);
        color = options.color;
        this.overlays = overlays;
        overlays.add(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        overlays.remove(this);
    }
}
