package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * Collects what the way point part of a track upload carries.
 */
public class WayPointBuilder {
    private List<StyledWayPoint> wayPoints;
    private Poi pickUpPoi;
    private Poi endPoi;

    /**
     * Stores the list as given, without copying.
     */
    public void setWayPoints(List<StyledWayPoint> wayPoints) { this.wayPoints = wayPoints; }
    public void setPickUpPoi(Poi pickUpPoi) { this.pickUpPoi = pickUpPoi; }
    public void setEndPoi(Poi endPoi) { this.endPoi = endPoi; }
    public List<StyledWayPoint> getWayPoints() { return wayPoints; }
    public Poi getPickUpPoi() { return pickUpPoi; }
    public Poi getEndPoi() { return endPoi; }

    /**
     * Any one of the three makes it non-empty; an empty list counts as none.
     */
    public boolean hasContent() {
        return (wayPoints != null && !wayPoints.isEmpty()) || pickUpPoi != null || endPoi != null;
    }
}
