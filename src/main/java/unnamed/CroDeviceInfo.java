package unnamed;

/** The device identity the cro service reports (ComponentSet's data component). */
public interface CroDeviceInfo {
    /**
     * The app decides which identifier this returns.
     */
    String getDeviceId();
}
