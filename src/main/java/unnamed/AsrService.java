package unnamed;

/** The app's recording service as the security SDK sees it (ComponentHolder's decoder). */
public interface AsrService {
    /** Told when an order's recording starts and stops. */
    void registerOrderListener(OrderListener listener);
}
