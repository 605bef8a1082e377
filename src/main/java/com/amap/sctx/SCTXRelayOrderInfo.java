package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

/**
 * The next (relay) order taken while the current one is still running.
 */
public class SCTXRelayOrderInfo {
    private final String orderId;
    private final LatLng startPosition;

    public SCTXRelayOrderInfo(String orderId, LatLng startPosition) {
        this.orderId = orderId;
        this.startPosition = startPosition;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getStartPosition() {
        return startPosition;
    }

    @Override
    public String toString() {
        // The position is written longitude first, e.g.
        // {"orderId":"a1","startPosition":"116.4,39.9"}; it is "" when there is no position.
        return "{\"orderId\":\"" + orderId + "\",\"startPosition\":\""
                + (startPosition == null ? "" : startPosition.longitude + "," + startPosition.latitude) + "\"}";
    }
}
