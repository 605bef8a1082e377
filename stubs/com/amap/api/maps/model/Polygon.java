// Stand-in for the map SDK (com.amap.api.maps): a polygon kept on the map; contains() tests a
// point against its outline (ray casting on latitude/longitude).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends BaseOverlay {
    private final List<LatLng> points;
    private final List<Object> overlays;
    private boolean visible = true;

    public Polygon(PolygonOptions options, List<Object> overlays) {
        points = new ArrayList<>(options.points);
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

    public boolean contains(LatLng p) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public void remove() {
        overlays.remove(this);
    }
}
