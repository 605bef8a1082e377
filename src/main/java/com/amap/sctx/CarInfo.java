package com.amap.sctx;

/**
 * The order's car: city, plate, power type (1 new energy), vehicle id and type.
 */
public class CarInfo {
    /**
     * City and vehicle id have no setters, so only the full constructor sets them.
     */
    private String city;
    private String plateNumber;
    private int powerType;
    private String vehicleID;
    private int vehicleType;

    /**
     * Leaves every field null or 0.
     */
    public CarInfo() {
    }

    /**
     * The parameter order differs from the field order: id, plate, city, vehicle type, power type.
     */
    public CarInfo(String vehicleID, String plateNumber, String city, int vehicleType, int powerType) {
        this.vehicleID = vehicleID;
        this.plateNumber = plateNumber;
        this.city = city;
        this.vehicleType = vehicleType;
        this.powerType = powerType;
    }

    public String getCity() { return city; }
    public String getPlateNumber() { return plateNumber; }
    public int getPowerType() { return powerType; }
    public String getVehicleID() { return vehicleID; }
    public int getVehicleType() { return vehicleType; }

    public void setPlateNumber(String plateNumber) { this.plateNumber = plateNumber; }
    public void setPowerType(int powerType) { this.powerType = powerType; }
    public void setVehicleType(int vehicleType) { this.vehicleType = vehicleType; }
}
