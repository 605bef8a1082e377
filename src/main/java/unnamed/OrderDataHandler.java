package unnamed;

import com.dalberen.securitydefence.bean.OrderInfo;

/** Hands each order change to the tasks. */
public class OrderDataHandler {
    public OrderListener2 listener;

    public void setListener(OrderListener2 listener) {
        this.listener = listener;
    }

    public void handleOrder(OrderInfo orderInfo, long timestamp) {
        if (listener != null && orderInfo != null) {
            listener.onOrder(orderInfo, timestamp);
        }
    }
}
