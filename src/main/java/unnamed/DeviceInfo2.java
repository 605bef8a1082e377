package unnamed;

/**
 * The second source AppConfig reads: the device id and the host that device logs and uploads
 * (monitor logs, files, the serverHost default) go to.
 */
public class DeviceInfo2 {

    public static String getDeviceId() {
        // This is the install id, not the Android id that getAdiu prefers.
        return DeviceInfo.getDiu();
    }

    /** Base URL that callers append their /api/v1/... upload paths to. */
    public static String getSecondaryId() {
        return AppConfig.getServerUrl();
    }
}
