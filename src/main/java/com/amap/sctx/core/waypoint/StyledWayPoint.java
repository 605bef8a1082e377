package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.WayPointInfo;

/**
 * A way point of the running order: the app's WayPointInfo with its status (0 pending, 1 passed).
 */
public class StyledWayPoint extends WayPointInfo {
    /**
     * Starts at 0; only 1 counts as passed.
     */
    private int status;

    public StyledWayPoint(int type, String orderId, LatLng position) {
        super(type, orderId, position);
    }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isPassed() { return status == 1; }
}
