package com.amap.sctx.driver.waypoint;

import com.amap.sctx.core.waypoint.StyledWayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The way points of the running order, in driving order.
 */
public class WaypointManager {
    private final List<StyledWayPoint> wayPoints = new ArrayList<>();

    public synchronized void setWayPoints(List<StyledWayPoint> points) {
        wayPoints.clear();
        // Null clears the way points.
        if (points != null) {
            wayPoints.addAll(points);
        }
    }

    /**
     * A copy, so callers can loop over it while setWayPoints replaces the points.
     */
    public synchronized List<StyledWayPoint> getWayPoints() {
        return new ArrayList<>(wayPoints);
    }
}
