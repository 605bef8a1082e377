package unnamed;

import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.Callback;

import java.util.List;

import org.json.JSONObject;

/**
 * Route and navigation control used from JS callbacks.
 */
public interface NaviControl {
    /**
     * Clears the route state kept by the implementation.
     */
    void removeCalculateNaviRouteListener();

    void setNaviCustomView(String config);

    void setOrderState(int index);

    void addEventListener(int index, JsFunctionCallback callback);

    void setTitleText(String title);

    void setMultipleRouteNaviMode(boolean muted);

    void removeDriverRouteChangeCallback();

    void getNormalRemainingWayPoint(JsFunctionCallback callback);

    void setAutoRoutePreview(int interval);

    void setGpsWeakCallback(JsFunctionCallback callback);

    boolean isPlaying();

    void setNaviIcon(String voiceId);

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

    void requestRoute(String data, JsFunctionCallback callback, Callback listener, String tag);

    void hideInitDriveRoute();

    void showWaitRoute(String source);

    void setViaEtaCallback(JsFunctionCallback callback);

    void setEnabled(boolean enabled);

    void reCalculateNaviRoute();

    void destroy(String reason);

    void updatePointByWalk(String tag);

    void removeOrderStatusCallback();

    void addCalculateNaviRouteListener(JsFunctionCallback callback);

    void setIconVisibility(String filter);

    /**
     * Draws a polyline from the points using the given options.
     */
    void drawPath(List<LatLng> points, JSONObject options, boolean flag, String tag);

    void setHighYawCallback(String key, JsFunctionCallback callback);

    void onComplete();

    void setDestinationFenceRadius(int lane);

    void setHint(String hint);

    void setDriverArriveTime(long duration);

    void moveTo(LatLng point);

    void setOrderStateJson(String label);

    void updateNaviTopLeftView(String icon);

    /**
     * The direction value picks the parallel road to move to.
     */
    void switchParallelRoad(int direction);

    void showInitDriveRoute();

    void setNaviStatusChangeCallback(JsFunctionCallback callback);

    void setOrderVia(String key, String value);

    void setParallelRoadCallback(JsFunctionCallback callback);

    void removeDriverNaviInfoCallback();
}
