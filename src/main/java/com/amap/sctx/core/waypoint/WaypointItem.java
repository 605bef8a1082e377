package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;

/**
 * A stop of a carpool order: pick-up (0) or drop-off (1) of one passenger order.
 */
public class WaypointItem extends StyledWayPoint {
    /**
     * Adds nothing to StyledWayPoint; the same type and status rules apply.
     */
    public WaypointItem(int type, String orderId, LatLng position) {
        super(type, orderId, position);
    }
}
