/*
 * Keeps one navigation-control listener per order id, plus the most recently added one, in a
 * lazily created shared instance. Adding and removing both report an analytics event, and a
 * replaced listener is destroyed.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.Map;

public class OrderStateListenerManager {

    public static OrderStateListenerManager instance = null;

    public HashMap<String, NaviControl> listenerMap = new HashMap<String, NaviControl>();

    /**
     * Set by each successful add and cleared when that listener is removed by id.
     */
    public NaviControl lastListener = null;

    public static OrderStateListenerManager getInstance() {
        if (instance == null) {
            instance = new OrderStateListenerManager();
        }
        return instance;
    }

    /**
     * 监听orderId
     */
    public void addOrderStateListener(String orderId, NaviControl listener) {
        // An empty id or a null listener is ignored, and no event is tracked.
        if (TextUtils.isEmpty(orderId) || listener == null) return;
        Map<String, String> uploadMap = new HashMap<>();
        //移除之前OrderId
        NaviControl oldListener = listenerMap.remove(orderId);
        if (oldListener != null) {
            oldListener.destroy("addOrderStateListener orderListenerMap not null");
            uploadMap.put("ext", "destroy oldListener:" + oldListener);
        }
        uploadMap.put("action", "addOrderStateListener");
        uploadMap.put("orderId", orderId);
        uploadMap.put("newListener", listener + "");
        Analytics.track("sdk", "sdk_order_state_listener", uploadMap);
        listenerMap.put(orderId, listener);
        lastListener = listener;
    }

    //----------------------------------------------------------------------------------
    // 获取监听
    //----------------------------------------------------------------------------------
    public NaviControl getOrderStateListener(String orderId) {
        return listenerMap.get(orderId);
    }

    public NaviControl getLastListener() {
        return lastListener;
    }

    public void removeOrderStateListener(String orderId) {
        NaviControl orderStateListener = listenerMap.remove(orderId);
        if (orderStateListener != null) {
            Map<String, String> uploadMap = new HashMap<>();
            uploadMap.put("action", "removeOrderStateListener");
            uploadMap.put("orderId", orderId);
            uploadMap.put("ext", "listener:" + orderStateListener);
            Analytics.track("sdk", "sdk_order_state_listener", uploadMap);
            // Outside package type 1, the removed listener is dropped from the map but not
            // destroyed.
            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                orderStateListener.destroy("removeOrderStateListener");
            }
        }
        // When the id was unknown, this compares null with lastListener and only clears a field
        // that is already null.
        if (orderStateListener == lastListener) {
            lastListener = null;
        }
    }

}
