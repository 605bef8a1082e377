/*
 * Keeps route records for orders in a preference-backed store keyed by orderId##orderState, then
 * later uploads or expires them. saveOrder and removeOrder build the same key from the order JSON.
 * cleanExpiredRoutes reads every stored record, drops those older than seven days and reports the
 * rest, removing each one after a 200 response. The three stores are created lazily under the
 * instance's lock, and one instance is shared through a static holder.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteOrderCache {

    /**
     * 单例
     */
    public static RouteOrderCache getInstance() {
        return SingletonHolder.get();
    }

    /**
     * The holder is initialized on first access, giving one shared instance without explicit
     * locking.
     */
    public static final class SingletonHolder {
        public static final RouteOrderCache INSTANCE = new RouteOrderCache();

        public static RouteOrderCache get() {
            return INSTANCE;
        }
    }

    public PrefsStore routeStore;
    public PrefsStore mapStore;
    public PrefsStore propertyStore;

    /**
     * 保存订单到本地
     */
    public void saveOrder(String info) {
        // Empty input is ignored, and invalid JSON is only logged, so nothing is stored.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            JSONObject routeJson = new JSONObject();
            JSONObject info2 = new JSONObject(info);
            // Missing fields become empty strings or 0. A navigationTime of 0 makes the record
            // count as expired at the next cleanup.
            String orderId = info2.has("orderId") ? info2.optString("orderId", "") : "";
            int navigationState = info2.has("orderState") ? info2.optInt("orderState", 0) : 0;
            String currentRoutePath = info2.has("routePath") ? info2.optString("routePath", "") : "";
            long navigationTime = info2.has("navigationTime") ? info2.optLong("navigationTime", 0) : 0;
            String navigationId = info2.has("navigationId") ? info2.optString("navigationId", "") : "";
            String order_source = info2.has("order_source") ? info2.optString("order_source", "") : "";
            String calcRouteType = info2.has("calcRouteType") ? info2.optString("calcRouteType", "") : "";
            routeJson.put("orderId", orderId);
            routeJson.put("orderState", navigationState);
            routeJson.put("routePath", currentRoutePath);
            routeJson.put("navigationTime", navigationTime);
            routeJson.put("navigationId", navigationId);
            routeJson.put("retry", 1);
            routeJson.put("orderSource", order_source);
            routeJson.put("calcRouteType", calcRouteType);
            // The key is orderId, the separator and the state, e.g. orderId A1 with orderState 3
            // gives A1##3; a later save with the same pair replaces it.
            putRoute(orderId + PASS_ROUTE_SEPARATOR + navigationState, routeJson.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * 有本地缓存路线
     */
    public Map<String, ?> getRoutes() {
        return getRouteStore().getAll();
    }

    /**
     * 地图参数文件
     */
    public synchronized PrefsStore getMapStore() {
        // Created on first call; synchronized so concurrent callers share one instance per
        // preference file.
        if (null == mapStore) {
            mapStore = new PrefsStore(PrefsStore.PrefFile.save_map_data);
        }
        return mapStore;
    }

    /**
     * 路线缓存文件
     */
    public synchronized PrefsStore getRouteStore() {
        if (null == routeStore) {
            routeStore = new PrefsStore(PrefsStore.PrefFile.naviRoutePaths);
        }
        return routeStore;
    }

    /**
     * 导航中的路径
     */
    public String getCurrentRoutePath() {
        // Reads the cloud safety TTS config, not any stored route.
        return CloudConfig.getSafetyTtsConfig().ttsContent;
    }

    /**
     * 导航中的状态
     */
    public int getCurrentState() {
        return CloudConfig.getSafetyTtsConfig().ttsSwitch;
    }

    /**
     * 获取缓存的参数设置数据
     */
    public synchronized PrefsStore getPropertyStore() {
        if (null == propertyStore) {
            propertyStore = new PrefsStore(PrefsStore.PrefFile.save_property_data);
        }
        return propertyStore;
    }

    /**
     * 获取导航中缓存的标签
     */
    public String getCurrentTag() {
        return CloudConfig.getStationTtsContent();
    }

    /**
     * 移除缓存中的订单
     */
    public void removeOrder(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            // orderState is read as a string, so a stored number 3 becomes "3" and rebuilds the
            // A1##3 key that saveOrder wrote; if either part is empty, nothing is removed.
            String orderId = jsonObject.has("orderId") ? jsonObject.optString("orderId", "") : "";
            String orderState = jsonObject.has("orderState") ? jsonObject.optString("orderState", "") : "";
            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderState)) {
                return;
            }
            removeRoute(orderId + PASS_ROUTE_SEPARATOR + orderState);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public static final String PASS_ROUTE_SEPARATOR = "##";

    /**
     * 缓存路径信息（orderInfo：orderId##订单状态，路径）
     */
    public void putRoute(String orderInfo, String path) {
        getRouteStore().putEncryptedString(orderInfo, path);
    }

    /**
     * 清除缓存点路线
     */
    public void cleanExpiredRoutes() {
        Map<String, ?> allWayPathName = getRoutes();
        if (null == allWayPathName || allWayPathName.isEmpty()) {
            return;
        }
        // Each value is cast to String and parsed as JSON; a parse failure is logged and that
        // entry stays in place.
        for (String navititorId : allWayPathName.keySet()) {
            Object pathObj = allWayPathName.get(navititorId);
            String routeStr = (String) pathObj;
            try {
                JSONObject route = new JSONObject(routeStr);
                if (route.has("navigationTime")) {
                    long navigationTime = route.optLong("navigationTime", 0);
                    // Seven days is 604,800,000 ms, which fits in an int, so the product does not
                    // overflow. Older records are removed without being uploaded.
                    if (System.currentTimeMillis() - navigationTime > 7 * 24 * 60 * 60 * 1000) { //7天
                        removeOrder(route.toString());
                        continue;
                    }
                    // Newer records are sent through EventTracker and removed only when the
                    // callback's first argument is 200; records without navigationTime are neither
                    // uploaded nor removed.
                    EventTracker.track("open_sdk_route", "navipath", route, new HttpClient.ResponseCallback2() {
                        @Override
                        public void onResponse(int i, int code, String response, String msg) {
                            if (i == 200) {
                                removeOrder(route.toString());
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * 移除缓存
     */
    public void removeRoute(String orderInfo) {
        getRouteStore().remove(orderInfo);
    }
}
