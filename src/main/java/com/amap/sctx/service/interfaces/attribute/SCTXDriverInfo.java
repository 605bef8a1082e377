/*
 * Holds the identity and vehicle details of one driver. The unique ID and plate are fixed at
 * construction, while vehicle type and user type start at their defaults and can be changed
 * through setters. The class only stores and returns these values, and toString joins all four
 * fields for logging.
 */
package com.amap.sctx.service.interfaces.attribute;

public class SCTXDriverInfo {

    /**
     * Starts as VEHICLE_TYPE_ICE (0); setVehicleType stores any int, so values other than 0, 2 and
     * 4 are kept as given.
     */
    private int vehicleType = SCTXDriverInfo.VEHICLE_TYPE_ICE;

    /**
     * Starts as USER_TYPE_ONLINE_CAR (2); setUsertype does not check that the value is 2 or 3.
     */
    private int usertype = SCTXDriverInfo.USER_TYPE_ONLINE_CAR;

    /**
     * 车牌号，完整车牌 鄂A12345
     */
    private final String plate;

    /**
     * 司机唯一ID标识
     */
    private final String driverUniqueId;

    /**
     * 燃油小车
     */
    public final static int VEHICLE_TYPE_ICE = 0;

    /**
     * 新能源车
     */
    public final static int VEHICLE_TYPE_EV = 2;

    /**
     * 混合动力车
     */
    public final static int VEHICLE_TYPE_HEV = 4;

    /**
     * 网约车
     */
    public final static int USER_TYPE_ONLINE_CAR = 2;

    /**
     * 出租车
     */
    public final static int USER_TYPE_TAXI = 3;


    /**
     * Neither argument is checked, so a null ID or plate is stored and returned as is.
     */
    public SCTXDriverInfo(String driverUniqueId, String plate) {
        this.driverUniqueId = driverUniqueId;
        this.plate = plate;
    }

    /**
     * 获取司机唯一ID标识
     *
     * @return String driverUniqueId
     */
    public String getDriverUniqueId() {
        return driverUniqueId;
    }

    /**
     * 车牌号
     *
     * @return String plate
     */
    public String getPlate() {
        return plate;
    }

    /**
     * 用户类型  USER_TYPE_ONLINE_CAR-网约车(默认) USER_TYPE_TAXI-出租车
     *
     * @return int 用户类型
     */
    public int getUsertype() {
        return usertype;
    }

    /**
     * 车辆类型  VEHICLE_TYPE_ICE-燃油（默认），VEHICLE_TYPE_EV-新能源车，VEHICLE_TYPE_HEV-混合动力车
     *
     * @return int 车辆类型
     */
    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * 用户类型，默认为USER_TYPE_ONLINE_CAR（网约车）
     *
     * @param usertype 用户类型
     *                 USER_TYPE_ONLINE_CAR -网约车
     *                 USER_TYPE_TAXI -出租车
     */
    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    /**
     * 司机驾驶的车辆类型VEHICLE_TYPE_ICE-燃油（默认），VEHICLE_TYPE_EV-新能源车，VEHICLE_TYPE_HEV-混合动力车
     *
     * @param vehicleType int 车辆类型
     */
    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Override
    public String toString() {
        // Prints the ID first and the plate last, each wrapped in single quotes.
        return "SCTXDriverInfo{" +
                "driverUniqueId='" + driverUniqueId + '\'' +
                ", vehicleType=" + vehicleType +
                ", usertype=" + usertype +
                ", plate='" + plate + '\'' +
                '}';
    }
}
