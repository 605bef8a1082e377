package com.amap.sctx.request.vehicle;

import com.amap.api.maps.model.LatLng;

/**
 * One vehicle position of a vehicle upload.
 */
public class VehicleItem {
    public String cityCode;
    public String vehicleId;
    /**
     * VehicleUploadBody reads this without a check, so it must not be null.
     */
    public LatLng position;
    public String orderId;
    public float accuracy;
    public float speed;
    public float bearing;
    public int status;
    public long locationTime;
    public int vehicleType;
}
