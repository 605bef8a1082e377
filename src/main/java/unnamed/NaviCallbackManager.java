/*
 * Holds navigation state (a running flag, a source, a mode string and a map mode) together with
 * lists of script callbacks, and pushes JSON or plain strings to those callbacks when a notify
 * method is called. The setters only store values and notify nobody. A single shared instance is
 * created lazily by getInstance.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviCallbackManager {
    public static NaviCallbackManager instance;
    public boolean naviRunning = false;
    public String naviMode = "none";
    public int mapMode = 0;
    public String naviSource;
    public JsFunctionCallback naviCallback;
    public JsFunctionCallback modeCallback;
    public List<JsFunctionCallback> naviStateCallbacks = new ArrayList();
    public List<JsFunctionCallback> locationCallbacks = new ArrayList();
    public List<JsFunctionCallback> mapModeCallbacks = new ArrayList();

    public NaviCallbackManager() {
    }

    /**
     * synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized NaviCallbackManager getInstance() {
        if (instance == null) {
            instance = new NaviCallbackManager();
        }
        return instance;
    }

    /**
     * Null callbacks are ignored. Duplicates are not checked, so a callback added twice is called
     * twice, and each remove takes out only the first match.
     */
    public void addNaviStateCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        naviStateCallbacks.add(callback);
    }

    public void addMapModeCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        locationCallbacks.add(callback);
    }

    public void addLocationCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        mapModeCallbacks.add(callback);
    }

    public String getNaviSource() {
        return naviSource;
    }

    public int getMapMode() {
        return mapMode;
    }

    public String getNaviMode() {
        return naviMode;
    }

    public JsFunctionCallback getNaviCallback() {
        return naviCallback;
    }

    /**
     * A fresh JSON object is built for each callback, holding "callbackType" and then every extra
     * entry, so an extra key named "callbackType" overwrites it. For example, "a" with {"k":"v"}
     * sends {"callbackType":"a","k":"v"}.
     */
    public void notifyNaviState(String cbType, Map<String, String> extDatas) {
        if (naviStateCallbacks.size() == 0) {
            return;
        }

        // The try wraps the whole loop, so an exception from one callback is logged and the
        // callbacks after it miss this notification.
        try {
            for (JsFunctionCallback callback : naviStateCallbacks) {
                JSONObject obj = new JSONObject();
                obj.put("callbackType", cbType);
                if(extDatas != null && !extDatas.isEmpty()){
                    for (Map.Entry<String, String> item : extDatas.entrySet()) {
                        obj.put(item.getKey(), item.getValue());
                    }

                }

                if (callback != null) {
                    callback.callback(obj.toString());
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * cbType must not be null because of the equals call. The new mode is stored even when nobody
     * listens or navigation is not running; delivery and the analytics event happen only when both
     * hold.
     */
    public void updateNaviMode(String cbType) {
        if(cbType.equals(this.naviMode)){
            return;
        }
        this.naviMode = cbType;

        if (mapModeCallbacks.size() == 0) {
            return;
        }

        if(!naviRunning){
            return;
        }

        // For example, with two listeners and top activity X, the event carries mLastNaviMode =
        // the new mode, listenerSize "2" and topActivity String.valueOf(X).
        Map<String,String> map=new HashMap<>();
        map.put("mLastNaviMode",naviMode);
        map.put("listenerSize",mapModeCallbacks.size()+"");
        map.put("topActivity",AMapAppGlobal.getTopActivity()+"");

        Analytics.logEvent("native","UpdateNaviLocation",map);

        for (JsFunctionCallback cb : mapModeCallbacks) {
            if (cb != null) {
                cb.callback(cbType);
            }
        }
    }

    /**
     * Does nothing until setModeCallback has stored a callback. The mode is sent as a string; for
     * example, 2 sends {"naviMapMode":"2"}.
     */
    public void notifyModeCallback(int mapMode) {
        if (modeCallback == null) {
            return;
        }

        try {
            JSONObject result = new JSONObject();
            result.put("naviMapMode", mapMode + "");
            modeCallback.callback(result.toString());
        } catch (JSONException e) {

        }

    }

    /**
     * Sends the same {"naviMapMode": mode} payload to every callback in the list. As in
     * notifyNaviState, one exception ends the loop.
     */
    public void notifyMapModeChanged(int mode) {
        if (locationCallbacks.size() == 0) {
            return;
        }

        try {
            for (JsFunctionCallback callback : locationCallbacks) {
                JSONObject obj = new JSONObject();
                obj.put("naviMapMode", "" + mode);
                if (callback != null) {
                    callback.callback(obj.toString());
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public boolean isNaviRunning() {
        return naviRunning;
    }

    public void removeNaviStateCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        naviStateCallbacks.remove(callback);
    }

    public void removeMapModeCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }

        locationCallbacks.remove(callback);
    }

    public void removeLocationCallback(JsFunctionCallback callback) {
        if (callback == null) {
            return;
        }
        mapModeCallbacks.remove(callback);
    }

    public void setMapMode(int mode) {
        this.mapMode = mode;
    }

    /**
     * Only stores the values; callers notify listeners separately.
     */
    public void setNaviState(boolean naviRunning, String source) {
        this.naviRunning = naviRunning;
        this.naviSource = source;
    }

    public void setModeCallback(JsFunctionCallback modeCallback) {
        this.modeCallback = modeCallback;
    }

    public void setNaviCallback(JsFunctionCallback callback) {
        this.naviCallback = callback;
    }
}
