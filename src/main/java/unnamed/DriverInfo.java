package unnamed;

/**
 * The driver's profile and vehicle as the driver-info service returns them.
 */
public class DriverInfo {
    public DriverProfile profile;
    public VehicleInfo vehicle;

    public static class DriverProfile {
        public String driverId;
        public String driverName;
        public int userType;
    }

    public static class VehicleInfo {
        public String vehicleId;
        public int vehicleType;
    }
}
