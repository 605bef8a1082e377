/*
 * Holds the driver's identity and session values in static fields that the whole process shares.
 * Setters write the fields and any code may read them. For example, the traffic restriction check
 * refuses to run until userId, driverId and driverUniqueId are all non-empty.
 */
package com.amap.sctx.driver.params;

public class DriverParams {
    private static int tenantId = 0;

    private static int vehicleType = 0;    //车辆类型

    private static String driverId;   //司机id

    private static String token;   //tnToken

    private static String userId;

    private static String driverUniqueId;

    private static int usertype = 0;

    private static String plate;

    public static void setUserId(String userId) {
        DriverParams.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }


    /**
     * Does not touch userId, so call setDriverId when the user id must follow the driver id.
     * setDriverInfo also writes vehicleType, so whichever of the two runs last decides its value.
     */
    public static void setParams(String driverId, int tenantId, int vehicleType, String tnToken) {
        DriverParams.driverId = driverId;
        DriverParams.tenantId = tenantId;
        DriverParams.vehicleType = vehicleType;
        DriverParams.token = tnToken;
    }

    /**
     * The driver id is also the user id that uploads and push connections carry.
     */
    public static void setDriverId(String driverId) {
        DriverParams.driverId = driverId;
        setUserId(driverId);
    }

    public static void setDriverInfo(String driverUniqueId, int vehicleType, int usertype, String plate) {
        DriverParams.driverUniqueId = driverUniqueId;
        DriverParams.vehicleType = vehicleType;
        DriverParams.usertype = usertype;
        DriverParams.plate = plate;
    }

    public static String getDriverUniqueId() {
        return driverUniqueId;
    }

    public static int getUsertype() {
        return usertype;
    }

    public static String getPlate() {
        return plate;
    }

    public static String getDriverId() {
        return driverId;
    }

    public static String getToken() {
        return token;
    }

    public static int getVehicleType() {
        return vehicleType;
    }

    public static int getTenantId() {
        return tenantId;
    }
}
