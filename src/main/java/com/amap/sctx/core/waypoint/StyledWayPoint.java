package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;

/**
 * A way point of the order: type (0 pick-up, 1 drop-off), the passenger order it belongs to,
 * position and status (0 pending, 1 passed).
 */
public class StyledWayPoint {
    private final int type;
    private final String orderId;
    private final LatLng position;
    private int status;

    public StyledWayPoint(int type, String orderId, LatLng position) {
        this.type = type;
        this.orderId = orderId;
        this.position = position;
    }

    public int getType() { return type; }
    public String getOrderId() { return orderId; }
    public LatLng getPosition() { return position; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isPassed() { return status == 1; }
}
