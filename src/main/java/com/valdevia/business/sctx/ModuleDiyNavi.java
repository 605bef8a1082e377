/*
 * Exposes navigation controls to the Ajx JavaScript layer. Most methods look up the shared
 * navigation session and guidance view through RouteCallbackHolder, then change preview mode,
 * traffic display, camera zoom, screen anchor, route recalculation or parallel-road choice. The
 * map is fetched once in the constructor from MapBridge and reused by the traffic and zoom
 * methods. JavaScript callbacks registered here are added to RouteCallbackHolder, so they receive
 * data produced outside this class until onModuleDestroy removes them.
 */
package com.valdevia.business.sctx;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudConfig;
import unnamed.Logger2;
import unnamed.MapBridge;
import unnamed.NaviSession;
import unnamed.RouteCallbackHolder;

@AjxModule(ModuleDiyNavi.MODULE_NAME)
public class ModuleDiyNavi extends AbstractModule {
    private static final String KEY_IS_OPEN = "isOpen";
    public static final String MODULE_NAME = "diynavi";
    private Context mContext;
    private AMap mSdkMap;
    /**
     * A value of 1 means traffic is shown, and any other value hides it. It starts at 1 and only
     * setTrafficStatus changes it.
     */
    public int mTrafficStatus = 1;
    /**
     * The zoom methods apply these bounds only when the current camera zoom is at or beyond them.
     */
    public float maxZoom = 18;
    public float minZoom = 8;
    /**
     * Kept so that onModuleDestroy can unregister the callbacks from the shared holder.
     */
    private JsFunctionCallback mNaviDataCallback;
    private JsFunctionCallback mNaviEventListener;
    
    // Route recalculation types
    private static final int SEND_DRIVING = 10;
    /**
     * 0X11 is 17 in decimal. refreshNavi passes it when the order state is below 55000, and passes
     * SEND_DRIVING otherwise.
     */
    private static final int ACCEPT_DRIVING = 0X11;

    public ModuleDiyNavi(IAjxContext context) {
        super(context);
        mContext = context.getNativeContext();
        mSdkMap = MapBridge.getInstance().getAMap();
    }

    @AjxMethod("setNaviDataCallback")
    public void setNaviDataCallback(JsFunctionCallback callback) {
        if (callback != null) {
            mNaviDataCallback = callback;
            // Because of this remove-then-add pair, a callback passed again is taken out before it
            // is added back.
            RouteCallbackHolder.getInstance().removeCallback(callback);
            RouteCallbackHolder.getInstance().addCallback(callback);
        }
    }

    @AjxMethod("setNaviEventListener")
    public void setNaviEventListener(JsFunctionCallback callback) {
        if (callback != null) {
            mNaviEventListener = callback;
            RouteCallbackHolder.getInstance().removeEventCallback(callback);
            RouteCallbackHolder.getInstance().addEventCallback(callback);
        }
    }

    @AjxMethod("stopPreviewNavi")
    public void stopPreviewNavi() {
        // 关闭pv展示，展示回自车状态
        RouteCallbackHolder.getInstance().getMapListener().setPreviewing(false);
        // Show mode 1 ends a preview here, in continueNavi and in setScreenAnchor; previewNavi
        // uses mode 2.
        RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView().setNaviShowMode(1);
    }

    @AjxMethod("previewNavi")
    public void previewNavi() {
        // 反向pv展示路线
        final SCTXNaviViewOptions naviViewOptions = RouteCallbackHolder.getInstance().getMapListener().getNaviViewOptions();
        SCTXNaviView naviView = RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView();
        RouteOverlayOptions routeOverlayOptions = RouteCallbackHolder.getInstance().getOverlayOptions();
        // The route overlay options are reapplied only when all three objects exist. The preview
        // flag and mode 2 are set regardless.
        if (naviViewOptions != null && naviView != null && routeOverlayOptions != null) {
            naviViewOptions.setRouteOverlayOptions(routeOverlayOptions);
            naviView.setSCTXNaviViewOptions(naviViewOptions);
        }
        RouteCallbackHolder.getInstance().getMapListener().setPreviewing(true);
        RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView().setNaviShowMode(2);
    }

    @AjxMethod("continueNavi")
    public void continueNavi() {
        // 开始导航
        RouteCallbackHolder.getInstance().getMapListener().setPreviewing(false);
        RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView().setNaviShowMode(1);
    }

    @AjxMethod("setMenuClick")
    public void setMenuClick() {
        RouteCallbackHolder.getInstance().getMapListener().showNaviSettings();
    }

    @AjxMethod(value = "getTrafficStatus", invokeMode = "sync")
    public int getTrafficStatus() {
        // Sync invoke mode returns this value straight to the JavaScript caller, as last stored.
        return mTrafficStatus;
    }

    @AjxMethod("setTrafficStatus")
    public void setTrafficStatus(String params) {
        // A null or empty parameter leaves both the stored status and the map unchanged.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(params);
            // Example: {"isOpen":0} stores 0, which turns off the map traffic layer and the route
            // traffic line. A missing key defaults to 1, which turns both on. Any value other than
            // 1, such as 2, also turns them off.
            mTrafficStatus =  json.optInt(KEY_IS_OPEN, 1);
            mSdkMap.setTrafficEnabled(mTrafficStatus == 1);
            final SCTXNaviViewOptions naviViewOptions = RouteCallbackHolder.getInstance().getMapListener().getNaviViewOptions();
            SCTXNaviView naviView = RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView();
            if (naviViewOptions != null && naviView != null) {
                boolean drawTrafficLine = mTrafficStatus == 1;
                naviViewOptions.setDrawTrafficLine(drawTrafficLine);
                naviView.setSCTXNaviViewOptions(naviViewOptions);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    @AjxMethod("refreshNavi")
    public void refreshNavi() {
        NaviSession naviSession = RouteCallbackHolder.getInstance().getMapListener();
        // The cloud switch decides between two paths: recalculation inside the session, or the
        // navigation service. On the service path, an order state of 54000 sends ACCEPT_DRIVING
        // (17), while 55000 or more sends SEND_DRIVING (10).
        if (CloudConfig.isRouteRecalUseSctxEnabled()) {
            naviSession.recalculateRoute();
        } else {
            SCTXServiceManager.getService(IAMapNaviService.class)
                    .reCalculateRoute(naviSession.getOrderState() < 55000 ? ACCEPT_DRIVING : SEND_DRIVING);
        }
    }

    @AjxMethod("selectRouteIntersection")
    public void selectRouteIntersection(String params) {
        NaviSession naviSession = RouteCallbackHolder.getInstance().getMapListener();
        naviSession.selectRouteIntersection(params);
    }

    @AjxMethod("zoomInNavi")
    public void zoomInNavi(String params) {
        // The current zoom is read before the parameter check, because it decides the clamp below.
        float curZoom = mSdkMap.getCameraPosition().zoom;
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(params);
            // The target level comes from the isOpen key through optInt, so it is always a whole
            // number, and 0 when the key is missing. Example: at current zoom 12, {"isOpen":15}
            // moves to 15. At current zoom 18.5 the target becomes 18 whatever was requested, and
            // at 7 it becomes 8.
            float zoom = json.optInt(KEY_IS_OPEN, 0);
            if (curZoom >= maxZoom) {
                zoom = maxZoom;
            } else if (curZoom <= minZoom) {
                zoom = minZoom;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            mSdkMap.moveCamera(cameraUpdate);
        } catch (JSONException e) {
            Logger2.logException(e);
        }

    }

    @AjxMethod("zoomOutNavi")
    public void zoomOutNavi(String params) {
        float curZoom = mSdkMap.getCameraPosition().zoom;
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(params);
            // Uses the same logic as zoomInNavi: the direction comes from the requested level, not
            // from the method name.
            float zoom = json.optInt(KEY_IS_OPEN, 0);
            if (curZoom >= maxZoom) {
                zoom = maxZoom;
            } else if (curZoom <= minZoom) {
                zoom = minZoom;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            mSdkMap.moveCamera(cameraUpdate);
        } catch (JSONException e) {
            Logger2.logException(e);
        }

    }

    @AjxMethod("setScreenAnchor")
    public void setScreenAnchor(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        NaviSession naviSession = RouteCallbackHolder.getInstance().getMapListener();
        if (naviSession == null) return;

        final SCTXNaviViewOptions naviViewOptions = naviSession.getNaviViewOptions();
        SCTXNaviView naviView = RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView();
        try {
            JSONObject json = new JSONObject(params);
            // The coordinates arrive as strings and are parsed as floats. A missing key defaults
            // to "0", and a zero on either axis returns before any change. Example:
            // {"x":"0.5","y":"0.6"} sets the center point to 0.5, 0.6.
            String x = json.optString("x", "0");
            String y = json.optString("y", "0");

            float centerX = Float.parseFloat(x);
            float centerY = Float.parseFloat(y);
            if (centerX == 0 || centerY == 0) {
                return;
            }
            // The new center applies only when both the options and the view exist. Setting it
            // also switches back to show mode 1.
            if (naviViewOptions != null && naviView != null) {
                naviViewOptions.setPointToCenter(centerX, centerY);
                naviView.setSCTXNaviViewOptions(naviViewOptions);
                RouteCallbackHolder.getInstance().getGuidanceListener().getNaviView().setNaviShowMode(1);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

    }

    @AjxMethod("switchParallelRoad")
    public void switchParallelRoad(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(params);
            // The type is read as a string and then parsed. For example, {"type":"1"} passes 1,
            // and a missing key passes 0.
            String typeStr = json.optString("type", "0");
            int type = Integer.parseInt(typeStr);
            NaviSession naviSession = RouteCallbackHolder.getInstance().getMapListener();
            naviSession.switchParallelRoad(type);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Removes the most recently stored callbacks, so the holder stops calling into this
        // module's JavaScript context.
        RouteCallbackHolder.getInstance().removeCallback(mNaviDataCallback);
        RouteCallbackHolder.getInstance().removeEventCallback(mNaviEventListener);
    }
}
