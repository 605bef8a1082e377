package unnamed;

import com.dalberen.securitydefence.bean.OrderInfo;

/** Gets each order change the data source takes in. */
public interface OrderListener2 {
    void onOrder(OrderInfo info, long timestamp);
}
