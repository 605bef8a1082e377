// Stand-in for the map search SDK (com.amap.api.services.route): one straight leg of a computed route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;

    DriveStep(List<LatLonPoint> polyline, float distance, float duration) {
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    /** No traffic data here: the whole step is one piece of unknown state. */
    public List<TMC> getTMCs() {
        return java.util.Collections.singletonList(new TMC("未知", polyline));
    }
}
