// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends BaseOverlay {
    private final List<LatLng> points;
    private final List<Object> overlays;

    public Polyline(PolylineOptions options, List<Object> overlays) {
        points = new ArrayList<>(options.points);
        this.overlays = overlays;
        overlays.add(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        overlays.remove(this);
    }
}
