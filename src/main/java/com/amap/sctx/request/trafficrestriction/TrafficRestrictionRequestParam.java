package com.amap.sctx.request.trafficrestriction;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.driver.params.DriverParams;

/**
 * Query of the restrictions of a city for the current driver and vehicle.
 */
public class TrafficRestrictionRequestParam {
    public final String adiu;
    public final String driverId;
    public final String driverUniqueId;
    public final int scene = 1;
    public final int type = 1;
    public final String cityCode;
    public final int vehicleType;
    public final int usertype;
    public final String plate;

    public TrafficRestrictionRequestParam(String cityCode) {
        this.cityCode = cityCode;
        // Driver and vehicle values are read once, here; a later change in DriverParams does not
        // reach a param that is already built.
        this.adiu = SCTXConfig.getAdiu();
        this.driverId = DriverParams.getDriverId();
        this.driverUniqueId = DriverParams.getDriverUniqueId();
        this.vehicleType = DriverParams.getVehicleType();
        this.usertype = DriverParams.getUsertype();
        this.plate = DriverParams.getPlate();
    }
}
