package com.amap.sctx.driver.params;

/**
 * Process-wide static holder for driver identity. Nothing is copied, so every reader sees the
 * latest setParams/setUserId call. The strings stay null until set.
 */
public class DriverParams {
    private static int tenantId = 0;

    private static int vehicleType = 0;    //车辆类型

    private static String driverId;   //司机id

    private static String token;   //tnToken

    private static String userId;

    public static void setUserId(String userId) {
        DriverParams.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }


    /**
     * Replaces all four values together. A caller that only wants to change the token still has to
     * pass the other three again.
     */
    public static void setParams(String driverId, int tenantId, int vehicleType, String tnToken) {
        DriverParams.driverId = driverId;
        DriverParams.tenantId = tenantId;
        DriverParams.vehicleType = vehicleType;
        DriverParams.token = tnToken;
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
