package com.amap.sctx.request.vehicle;

import java.util.List;

/**
 * A vehicle upload: app host, request id, time, type and the vehicles.
 */
public class VehiclePayload {
    public String host;
    public String requestId;
    public long timestamp;
    public String type;
    /**
     * Must not be null; toJson loops over it without a check.
     */
    public List<VehicleItem> vehicles;
}
