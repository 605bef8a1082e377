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
    void resetState();

    void setRouteId(String routeId);

    void setCurrentIndex(int index);

    void queryByIndex(int index, JsFunctionCallback callback);

    void setTitleText(String title);

    void setMuted(boolean muted);

    void pauseRoute();

    void registerListener(JsFunctionCallback callback);

    void setZoomLevel(int level);

    void unregisterListener(JsFunctionCallback callback);

    boolean isPlaying();

    void setVoiceId(String voiceId);

    void setStyle(String style);

    void setPoint(String point, double value);

    void queryRoute(JsFunctionCallback callback);

    void startRoute();

    void setRoadVisible(boolean visible);

    void setRouteChangeCallback(JsFunctionCallback callback);

    void requestSummary(JsFunctionCallback callback);

    void setViewBounds(int left, int top, int right, int bottom);

    String getId();

    void setMode(int mode);

    void requestRoute(String data, JsFunctionCallback callback, Callback listener, String tag);

    void clearRoute();

    void setSource(String source);

    void getInfo(JsFunctionCallback callback);

    void setEnabled(boolean enabled);

    void refresh();

    void setName(String name);

    void setTag(String tag);

    void close();

    void subscribe(JsFunctionCallback callback);

    void setFilter(String filter);

    /**
     * Draws a polyline from the points using the given options.
     */
    void drawPath(List<LatLng> points, JSONObject options, boolean flag, String tag);

    void queryItem(String key, JsFunctionCallback callback);

    void onComplete();

    void setLane(int lane);

    void setHint(String hint);

    void setDuration(long duration);

    void moveTo(LatLng point);

    void setLabel(String label);

    void setIcon2(String icon);

    /**
     * The direction value picks the parallel road to move to.
     */
    void switchParallelRoad(int direction);

    void hideAll();

    void getStatus(JsFunctionCallback callback);

    void setPair(String key, String value);

    void unsubscribe(JsFunctionCallback callback);

    void showAll();
}
