package unnamed;

/** The security SDK's settings the app gives it (ComponentHolder's parser): the current city and order. */
public interface SdkConfig {
    String getCityCode();

    /** The driver is logged in and the app may locate. */
    boolean isReadyToInit();

    String getOrderId();

    /**
     * The order state is an int that the app defines; this interface sets no range for it.
     */
    int getOrderState();
}
