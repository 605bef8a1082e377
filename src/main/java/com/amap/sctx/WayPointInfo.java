package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * A stop of the order given by the app: type (0 pick-up, 1 drop-off), passenger order and
 * position.
 */
public class WayPointInfo {
    /**
     * All fields are final: a way point's type, order and position stay as constructed. Type is
     * not range-checked.
     */
    private final int type;
    private final String orderId;
    private final LatLng position;

    public WayPointInfo(int type, String orderId, LatLng position) {
        this.type = type;
        this.orderId = orderId;
        this.position = position;
    }

    public int getType() { return type; }
    public String getOrderId() { return orderId; }
    public LatLng getPosition() { return position; }
}
