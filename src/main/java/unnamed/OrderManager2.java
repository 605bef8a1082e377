package unnamed;

/** The order the driver is serving now, as the pages set it (ModuleCro) for the recorder's reports. */
public class OrderManager2 {
    private static final OrderManager2 INSTANCE = new OrderManager2();
    /**
     * Volatile so that an id a page sets is seen by other threads; null until set.
     */
    private volatile String orderId;

    public static OrderManager2 getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
