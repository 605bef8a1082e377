/*
 * Watches state changes per order id, given as newStateStr, and reports when an order's state goes
 * backwards. Each id's highest state and a reported flag are stored as JSON in a preference store.
 * A comma-joined list of tracked ids is kept under order_key and mirrored in pendingOrderIds.
 * onOrderStateChanged is synchronized, but the public helpers reach the same static state without
 * locking. Tracking runs only while the cloud config's isAndroidV1 check passes; otherwise all
 * stored data is cleared.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStateObserver {
    public static PrefsStore orderStateCache = new PrefsStore("Observe_Order_Error");
    /**
     * Ids are kept in insertion order, oldest first. The list is loaded lazily from the store.
     */
    public static LinkedList<String> pendingOrderIds = new LinkedList<>();

    public static synchronized void onOrderStateChanged(String newStateStr, int newState) {
        RemoteConfig orderStateCloudConfig = CloudConfig.getOrderStateMonitorConfig();
        if (!orderStateCloudConfig.isAndroidV1()) {
            clearOrderCache();
            return;
        }

        List<String> keyWords = orderStateCloudConfig.getOrderIdKeyWords();
        if (matchesExclusion(keyWords, newStateStr)) {
            return;
        }

        // The list is loaded before it is trimmed or appended to. Otherwise recordOrder would
        // overwrite the stored id list with only the ids seen since start-up.
        loadPendingOrders();
        if (orderStateCache.contains(newStateStr)) {
            updateOrderState(newStateStr, newState);
        } else {
            trimPendingOrders();
            recordOrder(newStateStr, newState);
        }
    }

    /**
     * Only ever raises the stored state, and a drop is reported once. Example: stored 50, new 60
     * stores 60; new 40 then sets isReport and reports 40 after 60; a later 30 changes nothing.
     * Equal states, and a stored state of 0 or less, are ignored.
     */
    public static void updateOrderState(String newStateStr, int newState) {
        if (!orderStateCache.contains(newStateStr)) {
            return;
        }
        String cacheString = orderStateCache.getString(newStateStr, "");
        if (TextUtils.isEmpty(cacheString)) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cacheString);
            int orderState = jsonObject.optInt("orderState", 0);
            boolean isReport = jsonObject.optBoolean("isReport", false);
            if (orderState <= 0) {
                return;
            }
            if (newState > orderState) {
                jsonObject.put("orderState", newState);
                orderStateCache.putString(newStateStr, jsonObject.toString());
            } else if (newState < orderState && !isReport) {
                jsonObject.put("isReport", true);
                orderStateCache.putString(newStateStr, jsonObject.toString());
                reportReverseFlow(newStateStr, newState, orderState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the id and rewrites the whole id list, then stores the order's JSON with isReport
     * false.
     */
    public static void recordOrder(String newStateStr, int newState) {
        pendingOrderIds.add(newStateStr);
        String strOrderIds = TextUtils.join(",", pendingOrderIds);
        orderStateCache.putEncryptedString("order_key", strOrderIds);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderState", newState);
            jsonObject.put("isReport", false);
            orderStateCache.putEncryptedString(newStateStr, jsonObject.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public static void loadPendingOrders() {
        // A non-empty list is taken as already loaded, so the store is read only while no id is
        // held.
        if (pendingOrderIds.size() > 0) {
            return;
        }
        Map<String, ?> orderStateS = orderStateCache.getAll();
        if (orderStateS == null || orderStateS.size() <= 0) {
            return;
        }
        Object objO = orderStateS.get("order_key");
        if (!(objO instanceof String)) {
            return;
        }
        String strOrderIds = (String) objO;
        if (TextUtils.isEmpty(strOrderIds)) {
            return;
        }
        String[] strings = strOrderIds.split(",");
        pendingOrderIds.addAll(Arrays.asList(strings));
    }

    public static void trimPendingOrders() {
        Map<String, ?> orderStateS = orderStateCache.getAll();
        // Trims only when the store has more than 40 entries, order_key included. It then drops
        // the ten oldest ids from both the list and the store. Example: 40 ids plus order_key
        // leave 30 ids.
        if (orderStateS == null || orderStateS.size() <= 40) {
            return;
        }
        if (pendingOrderIds.size() <= 0) {
            return;
        }
        Iterator<String> iterator = pendingOrderIds.iterator();
        int index = 1;
        while (iterator.hasNext() && index <= 10) {
            index++;
            String orderId = iterator.next();
            iterator.remove();
            orderStateCache.remove(orderId);
        }
        String strOrderIds = TextUtils.join(",", pendingOrderIds);
        orderStateCache.putEncryptedString("order_key", strOrderIds);
    }

    public static void clearOrderCache() {

        Map<String, ?> orderStateS = orderStateCache.getAll();
        if (orderStateS != null && orderStateS.size() > 0) {
            orderStateCache.clear();
        }
        if (!pendingOrderIds.isEmpty()) {
            pendingOrderIds.clear();
        }
    }

    /**
     * Returns true, meaning skip, for an empty id or one containing any keyword. A null or empty
     * keyword list excludes nothing else.
     */
    public static boolean matchesExclusion(List<String> keyWords, String newStateStr) {
        if (TextUtils.isEmpty(newStateStr)) {
            return true;
        }
        if (keyWords == null) {
            return false;
        }
        if (keyWords.isEmpty()) {
            return false;
        }
        for (String keyWord : keyWords) {
            if (newStateStr.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    public static void reportReverseFlow(String newStateStr, int newState, int orderState) {
        try {
            JSONObject jsonObject = new JSONObject();
            String action;
            // A stored state above 65000 is labelled preFinish; 65000 or less is labelled
            // preUnFinish.
            if (orderState > 65000) {
                action = "preFinish";
            } else {
                action = "preUnFinish";
            }
            jsonObject.put("action", action);
            jsonObject.put("orderId", newStateStr);
            jsonObject.put("orderState", newState);
            jsonObject.put("preOrderState", orderState);
            Analytics.logEvent("native", "OrderStatus_ReverseFlow", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

}
