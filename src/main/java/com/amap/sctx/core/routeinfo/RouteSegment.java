package com.amap.sctx.core.routeinfo;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A stretch of the route between two stops, as its points.
 */
public class RouteSegment {
    private final List<LatLng> points;

    public RouteSegment(List<LatLng> points) {
        // Copies the points so later changes to the caller's list do not reach this segment.
        // getPoints returns this copy.
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
