/*
 * Process-wide registry tying navigation objects, route overlay options and two lists of script
 * callbacks together. Callers register callbacks with add and remove methods. The dispatch methods
 * then pass one string to every callback in its list, data and event callbacks being kept apart.
 * All shared state lives in one instance reached through getInstance.
 */
package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

public class RouteCallbackHolder {

    public NaviSession mapListener;
    public NaviViewWrapper guidanceListener;
    public RouteOverlayOptions overlayOptions;
    public List<JsFunctionCallback> onDataCallbacks = new ArrayList<>();
    public List<JsFunctionCallback> onEventCallbacks = new ArrayList<>();

    /**
     * The nested holder class is initialised only when getInstance is first called, which creates
     * the single instance lazily under the JVM's class-initialisation locking.
     */
    public static class SingletonHolder {
        public static final RouteCallbackHolder instance = new RouteCallbackHolder();

        public static RouteCallbackHolder getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static RouteCallbackHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    public RouteCallbackHolder() {
    }

    public void addCallback(JsFunctionCallback callback) {
        // Null is ignored. The same callback added twice is stored, and later invoked, twice.
        if (callback != null) {
            onDataCallbacks.add(callback);
        }
    }

    public void addEventCallback(JsFunctionCallback callback) {
        if (callback != null) {
            onEventCallbacks.add(callback);
        }
    }

    public NaviViewWrapper getGuidanceListener() {
        return guidanceListener;
    }

    public NaviSession getMapListener() {
        return mapListener;
    }

    public RouteOverlayOptions getOverlayOptions() {
        return overlayOptions;
    }

    public void dispatchCallbacks(String data) {
        if (onDataCallbacks.size() == 0) {
            return;
        }
        // The try wraps the whole loop, so an exception from one callback is logged and the
        // callbacks after it are skipped for this dispatch.
        try {
            for (JsFunctionCallback callback : onDataCallbacks) {
                if (callback != null) {
                    // Callbacks receive the same string in registration order.
                    callback.callback(data);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void dispatchEventCallbacks(String data) {
        if (onEventCallbacks.size() == 0) {
            return;
        }
        try {
            for (JsFunctionCallback callback : onEventCallbacks) {
                if (callback != null) {
                    callback.callback(data);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void removeCallback(JsFunctionCallback callback) {
        if (callback != null) {
            // List.remove drops only the first equal entry, so a callback added twice needs two
            // removals.
            onDataCallbacks.remove(callback);
        }
    }

    public void removeEventCallback(JsFunctionCallback callback) {
        if (callback != null) {
            onEventCallbacks.remove(callback);
        }
    }

    public void setGuidanceListener(NaviViewWrapper listener) {
        this.guidanceListener = listener;
    }

    public void setMapListener(NaviSession listener) {
        this.mapListener = listener;
    }

    public void setOverlayOptions(RouteOverlayOptions overlayOption) {
        this.overlayOptions = overlayOption;
    }
}
