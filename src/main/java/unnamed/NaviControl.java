/*
 * Declares the navigation-view contract: drawing and requesting routes, order state and price,
 * view bounds and icons, and registering script callbacks for route, navigation and order events.
 * Several setters have a matching remove method that takes no arguments (order status, driver
 * navigation info, parallel road, route calculation), so such a registration is cleared by its
 * kind rather than by the callback object.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.Callback;

import java.util.List;

import org.json.JSONObject;

public interface NaviControl {
    void removeCalculateNaviRouteListener();

    void setNaviCustomView(String config);

    void setOrderState(int orderState);

    void addEventListener(int type, JsFunctionCallback callback);

    void setTitleText(String title);

    void setMultipleRouteNaviMode(boolean enabled);

    void removeDriverRouteChangeCallback();

    void getNormalRemainingWayPoint(JsFunctionCallback callback);

    void setAutoRoutePreview(int interval);

    void setGpsWeakCallback(JsFunctionCallback callback);

    boolean isPlaying();

    void setNaviIcon(String data);

    void resetNaviCustomView(String config);

    void setOrderPrice(String orderId, double price);

    void setOrderStatusCallback(JsFunctionCallback callback);

    void removeParallelRoadCallback();

    void setRoadVisible(boolean visible);

    void setRouteChangeCallback(JsFunctionCallback callback);

    void setDriverNaviInfoCallback(JsFunctionCallback callback);

    void setViewBounds(int left, int top, int right, int bottom);

    String getId();

    void setPathFindMode(int mode);

    /**
     * Takes a script callback and a native Callback together with a tag for a single route
     * request.
     */
    void requestRoute(String data, JsFunctionCallback callback, Callback listener, String tag);

    void hideInitDriveRoute();

    void showWaitRoute(String json);

    void setViaEtaCallback(JsFunctionCallback callback);

    void setEnabled(boolean enabled);

    void reCalculateNaviRoute();

    void destroy(String reason);

    void updatePointByWalk(String data);

    void removeOrderStatusCallback();

    void addCalculateNaviRouteListener(JsFunctionCallback callback);

    void setIconVisibility(String config);

    /**
     * Draws the route through the page's way points (setNormalWayPointList), with the end point
     * when the page gives one.
     */
    void drawPath(List<LatLng> points, JSONObject endPoint, boolean uploadRouteMsg, String wayPointData);

    /**
     * Unlike the other callback setters, this one also takes a config string with the callback.
     */
    void setHighYawCallback(String config, JsFunctionCallback callback);

    void onComplete();

    void setDestinationFenceRadius(int radius);

    void setHint(String hint);

    void setDriverArriveTime(long time);

    void moveTo(LatLng point);

    void setOrderStateJson(String orderJson);

    void updateNaviTopLeftView(String icon);

    void switchParallelRoad(int direction);

    void showInitDriveRoute();

    void setNaviStatusChangeCallback(JsFunctionCallback callback);

    void setOrderVia(String orderId, String viaData);

    void setParallelRoadCallback(JsFunctionCallback callback);

    void removeDriverNaviInfoCallback();
}
