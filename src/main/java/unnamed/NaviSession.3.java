package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.core.network.NetworkReachability;
import com.autonavi.core.network.NetworkType;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviSession extends AbstractOrderNavigation {

    public static NaviSession instance;
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();
    public List<WayPointInfo> wayPoints;
    public List<Marker> markers;
    public NaviInfo naviInfo;
    public List<Integer> cancelledStates;
    public IAjxContext ajxContext;
    public int pendingViewMode;
    public RelativeLayout mapContainer;
    public RelativeLayout.LayoutParams middleViewParams;
    public int naviStatus;
    public String pendingPageJson;
    public String routeTag;
    public int heightPx;
    public int bottomOffset;
    public int cameraCount;
    public CrossOverlay crossOverlay;
    public int naviModule;
    public JsFunctionCallback routeCallback;
    public JsFunctionCallback showModeCallback;
    public CameraController cameraController;
    public NaviViewWrapper cameraHolder;
    public IAMapNaviService naviService;
    public View middleView;
    public RelativeLayout.LayoutParams containerLayoutParams;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback paramCallback;
    public boolean started = false;
    public int mapStyle = 0;
    public final HashMap<String, String> spokenOrders = new HashMap<>();
    public final HashMap<String, String> startVoiceByOrder = new HashMap<>();
    public boolean startVoicePlayed = false;
    public boolean arrived = false;
    public boolean destroyed = false;
    public boolean isFirstFix = false;
    public boolean isCameraFollowing = false;
    /**
     * The retry limit starts at 3.
     */
    public int maxRetries = 3;
    public boolean startVoiceRequested = false;
    public boolean pendingViewModeSwitch = false;
    /**
     * This starts as the reason for the first route calculation.
     */
    public String calculateReason = "first_calculate_route";
    public boolean isOffRoute = false;
    public int laneIndex = 0;
    public boolean autoRecalc = true;
    public int naviZoomMode = 1;
    public boolean showTraffic = true;
    public boolean showCamera = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public boolean showModeApplied = false;
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public int elevatedCount = 0;
    public int calcPhase = 0;
    public int lastState = 0;
    public int alertRadius = 0;
    public int lastManeuverId = 0;
    public int cameraRefreshSeconds = 0;
    public int lastSegment = 0;
    public boolean countDownActive = false;
    public boolean countDownPending = false;
    public long lastLocationTime = 0L;
    public int currentStep = -1;
    public boolean isCameraLocked = false;
    public boolean firstRoute = false;
    public boolean isPaused = false;
    public PrefsStore addressHolder = new PrefsStore(PrefsStore.NaviSettingsStore.sdk_chenge_address);

    /**
     * Both methods return null, so the map falls back to its default info window.
     */
    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    };

    public NetworkReachability.NetworkStateChangeListener networkListener = new NetworkReachability.NetworkStateChangeListener() {
        @Override
        public void networkStateChanged(NetworkType networkType) {
            Map extras = new ArrayMap<>();
            extras.put("action", "networkStateChanged");
            // The values are turned into strings by concatenation, so a null network type is
            // logged as "null".
            extras.put("isInNavi", "" + NaviSession.this.isNaviRunning());
            extras.put("type", "" + networkType);
            extras.put("hasCountDownNetwork", "" + NaviSession.hasNetworkCountdown(NaviSession.this));
            Analytics.trackEvent("sdk", "network_state", extras);

            // When the network is lost, the countdown flag is set and a timeout is scheduled. When
            // any network returns while that flag is set, the route is recalculated. Network
            // changes without a pending countdown only log an event.
            if (networkType == NetworkType.NONE) {
                NaviSession.setNetworkCountdown(NaviSession.this, true);
                ToastHelper.show(ResourceHelper.getString(R.string.error_network_failure_retry));
                NaviSession.this.scheduleTimeout();
            } else if (NaviSession.hasNetworkCountdown(NaviSession.this)) {
                NaviSession.this.recalculateRoute();
            }
        }
    };

    public boolean startVoiceStarted = false;
    public boolean appendBroadcastSuffix = false;
    public NaviInfo lastNaviInfo = null;
    public Bitmap crossBitmap = null;
    /**
     * -9999 marks that no icon type has been seen yet, so the first real icon never matches it.
     */
    public int lastIconType = -9999;
    public boolean crossShown = false;
    public AMapLaneInfo laneInfo = null;
    public String laneState = "0";
    public AMapNaviCross naviCross = null;
    public String crossState = "0";
    public Bitmap modeCrossBitmap = null;
    public String modeCrossState = "0";
    public int appliedMapStyle = 1;
    public AMapNaviLocation lastLocation = null;
    public CustomViewProvider customViewProvider = new CustomViewProvider(this);
    public UiHandler uiHandler = new UiHandler(this);
    /**
     * The initial status code is 201.
     */
    public int statusCode = 201;
    public View overlayView = null;
    public RelativeLayout middleContainer = null;
    public boolean middleAdded = false;

    public final NaviViewListener naviCallback = new NaviViewListener() {
        private void resetToNormalView() {
            NaviSession.getCameraHolder(NaviSession.this).setViewMode(0);
        }

        @Override
        public void onTrackModeChanged(CameraController.TrackMode trackMode) {
            Map extras = new ArrayMap<>();
            extras.put("action", "sdk.changeTrackMode");
            extras.put("type", "" + trackMode);
            extras.put("state", RouteOrderCache.getInstance().getMapStore().getString("caption", ""));
            Analytics.trackEvent("sdk", "sdk_callback", extras);
        }

        @Override
        public void onMapTypeChanged(CameraController.MapTypeEvent event) {
            int mapType = MapManager.getInstance().getMap().getMapType();
            int style;
            // night map types use style 1, all others style 2
            if (mapType != 3 && mapType != 6) {
                style = 2;
            } else {
                style = 1;
            }
            // The style is applied and broadcast only when it changes, so repeated map-type events
            // with the same style do nothing.
            if (NaviSession.getMapStyle(NaviSession.this) != style) {
                NaviSession.setMapStyle(NaviSession.this, style);
                NaviEventCenter.getInstance().setMapMode(style);
                NaviEventCenter.getInstance().syncMapMode(style);
                NaviSession.this.applyMapStyle(style);
                Map extras = new ArrayMap<>();
                extras.put("action", "onMapTypeChanged");
                extras.put("orderId", NaviSession.this.getOrderId());
                extras.put("mapMode", "" + style);
                Analytics.trackEvent("sdk", "sdk_callback", extras);
            }
        }

        // Resolves a relative page path against the directory of the current JS page
        public final String resolvePath(String path) {
            String processed = PathUtils.preProcessUrl(path);
            String scheme = Uri.parse(processed).getScheme();
            String jsPath = NaviSession.getAjxContext(NaviSession.this).getJsPath();
            // Paths without a scheme are resolved against the directory of the JS page, which is
            // everything up to and including its last "/". For example, jsPath "a/b/page.js" with
            // path "x.js" resolves from "a/b/". Paths with a scheme, or any path when jsPath is
            // empty, are returned unchanged.
            return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                    ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), processed) : processed;
        }

        public final void openPage(String url, Object jsData) {
            PageContext topPage = PageStack.getTopPage();
            AjxView rootView = NaviSession.getAjxContext(NaviSession.this).getDomTree().getRootView();
            // A page is opened only when there is a top page and the root view is an AmapAjxView.
            // Otherwise the request is silently dropped.
            if (topPage != null && rootView instanceof AmapAjxView) {
                PageBundle bundle = new PageBundle();
                bundle.putString("url", url);
                bundle.putObject("jsData", jsData);
                bundle.putObject("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
                // Request code 99 identifies this page's result to the top page.
                PageLauncher.startPageForResult(topPage, Ajx3Page.class, bundle, 99);
            }
        }

        @Override
        public boolean onNaviBackClick() {
            // The margins are reset before the container's params are set, so the map fills the
            // container again.
            NaviSession.this.containerLayoutParams.setMargins(0, 0, 0, 0);
            NaviSession.getMapContainer(NaviSession.this).setLayoutParams(NaviSession.this.containerLayoutParams);
            // The view mode reset is delayed by 10 ms, after the layout change has been posted to
            // the container.
            NaviSession.getMapContainer(NaviSession.this).postDelayed(() -> resetToNormalView(), 10L);
            NaviSession.setOverlayView(NaviSession.this, null);
            NaviEventCenter.getInstance().setNaviPageState(2);
            NaviSession.callStopNavi(NaviSession.this);
            NaviEventCenter.getInstance().sendEvent("onStopNavi", null);
            return true;
        }

        @Override
        public void onNaviSettingClick() {
            NaviSession.this.openNaviSettings();
        }

        @Override
        public void onNaviViewShowMode(int mode) {
            if (NaviSession.getShowModeCallback(NaviSession.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", NaviSession.this.getOrderId());
                    object.put("type", 2);
                    object.put("mode", mode);
                    NaviSession.getShowModeCallback(NaviSession.this).callback(object.toString());
                } catch (Exception e) {
                    ErrorLog.log(e);
                }
            }
            // The navi show options are applied only on the first switch to mode 1 while navi
            // runs. The overview button clears showModeApplied, so the next mode 1 applies them
            // again.
            if (mode == 1 && NaviSession.this.isNaviRunning() && !NaviSession.isShowModeApplied(NaviSession.this)) {
                NaviSession.setShowModeApplied(NaviSession.this, true);
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.getCameraHolder(NaviSession.this).getNaviView().setNaviShowMode(1);
            }
            if (NaviSession.this.syncStatus) {
                // The mode is mapped to a screen-sync type: 1 becomes 9, 2 becomes 8, and anything
                // else becomes 7.
                int type = mode == 1 ? 9 : mode == 2 ? 8 : 7;
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    ScreenSync.getInstance().send(object.toString());
                } catch (JSONException e) {
                    ErrorLog.log(e);
                }
            }
            Map extras = new ArrayMap<>();
            extras.put("action", "onNaviViewShowMode");
            extras.put("type", "" + mode);
            Analytics.trackEvent("sdk", "navi_show_mode", extras);
        }

        @Override
        public void onOverviewButtonClick() {
            // Clearing this flag lets the next onNaviViewShowMode(1) reapply the navi camera
            // options.
            NaviSession.setShowModeApplied(NaviSession.this, false);
            NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
            NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
        }

        @Override
        public void onViewModeChange(int code, int module) {
            NaviSession.dispatchNaviModule(NaviSession.this, module);
            // A non-zero code is an error. It is reported to analytics, the event center and the
            // bridge, and the module switch itself is skipped.
            if (code != 0) {
                Map extras = new ArrayMap<>();
                extras.put("action", "onViewModeChange");
                extras.put("orderId", NaviSession.this.getOrderId());
                extras.put("code", "" + code);
                extras.put("naviModule", "" + module);
                Analytics.trackEvent("sdk", "sdk_callback", extras);
                NaviEventCenter.getInstance().sendEvent("onNaviError", null);
                try {
                    JSONObject object = new JSONObject();
                    // fromType is "sctx" only for module 1. Every other module reports "navi".
                    object.put("fromType", module == 1 ? "sctx" : "navi");
                    object.put("code", "" + code);
                    object.put("msg", "");
                    BridgeApi.sendEvent("sctxStateError", object);
                } catch (JSONException e) {
                    ErrorLog.log(e);
                }
                return;
            }
            // Module 1 means the navi view is active. Any other module in a success callback is
            // treated as stopping navi.
            if (module == 1) {
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.getCameraHolder(NaviSession.this).getNaviView().setNaviShowMode(1);
                NaviSession session = NaviSession.this;
                session.naviModule = 1;
                NaviSession.setOffRoute(session, false);
                NaviSession.callUpdateNaviModule(NaviSession.this, 1);
                // With no pending page JSON, a plain start event is sent. Otherwise the page named
                // in that JSON is opened and its URL is passed to setNaviStarted instead of an
                // empty string.
                if (NaviSession.getPendingPageJson(NaviSession.this) == null) {
                    NaviEventCenter.getInstance().sendEvent("onStartNavi", null);
                    NaviEventCenter.getInstance().setNaviStarted(true, "");
                } else {
                    try {
                        NaviEventCenter.getInstance().setNaviPageState(0);
                        JSONObject object = new JSONObject(NaviSession.getPendingPageJson(NaviSession.this));
                        String path = object.optString("path");
                        String param = object.optString("param");
                        String url = resolvePath(path);
                        NaviEventCenter.getInstance().setNaviStarted(true, url);
                        openPage(url, param);
                    } catch (JSONException e) {
                        ErrorLog.log(e);
                    }
                }
                if (NaviSession.this.syncStatus) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 1);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        ScreenSync.getInstance().send(object.toString());
                    } catch (JSONException e) {
                        ErrorLog.log(e);
                    }
                }
                // The middleAdded flag makes sure the custom middle view is added to
                // middleContainer only once per navi start. It is cleared when the view is removed
                // on stop.
                if (!NaviSession.isMiddleAdded(NaviSession.this)) {
                    NaviSession.setMiddleAdded(NaviSession.this, true);
                    if (NaviSession.getCustomViewProvider(NaviSession.this) != null) {
                        NaviSession provided = NaviSession.this;
                        NaviSession.setMiddleView(provided, NaviSession.getCustomViewProvider(provided).getCustomMiddleView());
                        if (NaviSession.getMiddleView(NaviSession.this) != null) {
                            NaviSession.getMiddleView(NaviSession.this).setLayoutParams(NaviSession.getMiddleViewParams(NaviSession.this));
                            NaviSession target = NaviSession.this;
                            target.middleContainer.addView(NaviSession.getMiddleView(target));
                        }
                    }
                }
            } else {
                // A pending switch to mode 1 takes priority over tearing down the navi view. Navi
                // is restarted and none of the stop steps below run.
                if (NaviSession.isPendingViewModeSwitch(NaviSession.this) && NaviSession.getPendingViewMode(NaviSession.this) == 1) {
                    NaviSession.setPendingViewModeSwitch(NaviSession.this, false);
                    NaviSession.callSwitchViewMode(NaviSession.this, 1);
                    return;
                }
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                // Zoom 12 is applied before applyOptions so the non-navi camera uses it.
                NaviSession.getCameraController(NaviSession.this).setZoomLevel(12);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.this.naviModule = 0;
                NaviEventCenter.getInstance().sendEvent("onStopNavi", null);
                NaviSession.callUpdateNaviModule(NaviSession.this, 0);
                Activity topActivity = AMapAppGlobal.getTopActivity();
                // Panels 0 to 3 are hidden only when the top activity is a PanelHost. Any other
                // activity is left alone.
                if (topActivity instanceof PanelHost) {
                    PanelHost panelHost = (PanelHost) topActivity;
                    panelHost.hidePanel(0);
                    panelHost.hidePanel(1);
                    panelHost.hidePanel(2);
                    panelHost.hidePanel(3);
                }
                NaviEventCenter.getInstance().setNaviStarted(false, null);
                if (NaviSession.this.syncStatus) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 2);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        ScreenSync.getInstance().send(object.toString());
                    } catch (JSONException e) {
                        ErrorLog.log(e);
                    }
                }
                if (NaviEventCenter.getInstance().getTrafficCallback() != null) {
                    // The traffic callback receives 1 if traffic is enabled on the map and 0
                    // otherwise.
                    NaviEventCenter.getInstance().getTrafficCallback().callback(NaviSession.getCameraHolder(NaviSession.this).getMap().isTrafficEnabled() ? 1 : 0);
                }
                // Removing the view and clearing middleAdded together lets the next start add a
                // fresh middle view.
                if (NaviSession.getMiddleView(NaviSession.this) != null) {
                    NaviSession session = NaviSession.this;
                    session.middleContainer.removeView(NaviSession.getMiddleView(session));
                    NaviSession.setMiddleView(NaviSession.this, null);
                    NaviSession.setMiddleAdded(NaviSession.this, false);
                }
            }
        }

        @Override
        public void onSCTXNaviViewLoaded() {}
    };

    /**
     * Like lastIconType, -9999 makes sure the first turn icon is treated as new.
     */
    public int lastTurnIcon = -9999;
    public Bitmap turnIconBitmap = null;
    public final NaviTracker tracker = new NaviTracker(baseContext);

    /**
     * The superclass is constructed before initNavi, so isUnbindMap() and the base fields are
     * ready when the navi state is set up.
     */
    public NaviSession(IAjxContext context, AMap amap, NaviViewWrapper cameraHolder, RelativeLayout containerLayout, String id) {
        super(context, amap, true, id);
        initNavi(context, cameraHolder, containerLayout, isUnbindMap());
    }

    public static JsFunctionCallback getRouteCallback(NaviSession session) {
        return session.routeCallback;
    }

    public static com.valdevia.global.Callback getCallback(NaviSession session) {
        return session.callback;
    }

    public static boolean checkRouteReady(NaviSession session) {
        return session.isRouteReady();
    }

    public static boolean isStarted(NaviSession session) {
        return session.started;
    }

    public static void writeNaviInfo(NaviSession session, NaviInfo info, JSONObject object) throws JSONException {
        session.putNaviInfo(info, object);
    }

    public static void callRequestRoute(NaviSession session, String s, JsFunctionCallback callback) {
        session.requestRoute(s, callback);
    }

    public static boolean getCameraLocked(NaviSession session) {
        return session.isCameraLocked;
    }

    public static void dispatchNaviModule(NaviSession session, int module) {
        session.onNaviModuleChanged(module);
    }

    /**
     * Like the other static setters, this returns the value it stores so it can be used inside an
     * expression.
     */
    public static boolean setCameraLocked(NaviSession session, boolean locked) {
        session.isCameraLocked = locked;
        return locked;
    }

    public static CameraController getCameraController(NaviSession session) {
        return session.cameraController;
    }

    public static UiHandler getUiHandler(NaviSession session) {
        return session.uiHandler;
    }

    public static boolean setOffRoute(NaviSession session, boolean offRoute) {
        session.isOffRoute = offRoute;
        return offRoute;
    }

    public static int getLastSegment(NaviSession session) {
        return session.lastSegment;
    }

    public static void callUpdateNaviModule(NaviSession session, int module) {
        session.updateNaviModule(module);
    }

    public static int setLastSegment(NaviSession session, int lastSegment) {
        session.lastSegment = lastSegment;
        return lastSegment;
    }

    public static String getPendingPageJson(NaviSession session) {
        return session.pendingPageJson;
    }

    public static int getCameraRefreshSeconds(NaviSession session) {
        return session.cameraRefreshSeconds;
    }

    public static boolean isMiddleAdded(NaviSession session) {
        return session.middleAdded;
    }

    public static long setLastLocationTime(NaviSession session, long lastLocationTime) {
        session.lastLocationTime = lastLocationTime;
        return lastLocationTime;
    }

    public static boolean setMiddleAdded(NaviSession session, boolean middleAdded) {
        session.middleAdded = middleAdded;
        return middleAdded;
    }

    public static boolean isCountDownPending(NaviSession session) {
        return session.countDownPending;
    }

    public static CustomViewProvider getCustomViewProvider(NaviSession session) {
        return session.customViewProvider;
    }

    public static boolean setCountDownPending(NaviSession session, boolean countDownPending) {
        session.countDownPending = countDownPending;
        return countDownPending;
    }

    public static void notifyRouteUploaded(NaviSession session, boolean success, String response, JSONObject routeJson) {
        session.onRouteUploaded(success, response, routeJson);
    }

    private void setViewModeNormal() {
        cameraHolder.setViewMode(0);
    }

    public static boolean isCountDownActive(NaviSession session) {
        return session.countDownActive;
    }

    public static View getMiddleView(NaviSession session) {
        return session.middleView;
    }

    public static boolean setCountDownActive(NaviSession session, boolean countDownActive) {
        session.countDownActive = countDownActive;
        return countDownActive;
    }

    public static View setMiddleView(NaviSession session, View middleView) {
        session.middleView = middleView;
        return middleView;
    }

    private void setViewModeNavi() {
        cameraHolder.setViewMode(1);
    }

    public static int setCurrentStep(NaviSession session, int step) {
        session.currentStep = step;
        return step;
    }

    public static RelativeLayout.LayoutParams getMiddleViewParams(NaviSession session) {
        return session.middleViewParams;
    }

    public static int getElevatedCount(NaviSession session) {
        return session.elevatedCount;
    }

    public static boolean isPendingViewModeSwitch(NaviSession session) {
        return session.pendingViewModeSwitch;
    }

    public static int setElevatedCount(NaviSession session, int elevatedCount) {
        session.elevatedCount = elevatedCount;
        return elevatedCount;
    }

    public static boolean setPendingViewModeSwitch(NaviSession session, boolean pending) {
        session.pendingViewModeSwitch = pending;
        return pending;
    }

    // Plays the start-navigation prompt once per order
    private void playStartVoice() {
        String soundId = "";
        boolean useSoundId = SoundSettings.useSoundId();
        String currentOrder = getOrderId();
        // The prompt is spoken at most once per order. spokenOrders records the order even when
        // startVoicePlayed was already true, so a later order reuses the same gate.
        if (!spokenOrders.containsKey(currentOrder) && startVoiceByOrder.containsKey(currentOrder)) {
            if (!startVoicePlayed) {
                String voiceJson = startVoiceByOrder.get(currentOrder);
                // An empty stored prompt returns before the order is added to spokenOrders, so a
                // later call can still play it once a prompt arrives.
                if (TextUtils.isEmpty(voiceJson)) {
                    return;
                }
                startVoiceStarted = true;
                VoicePlayer.getInstance().stop();
                String soundText = "";
                try {
                    JSONObject object = new JSONObject(voiceJson);
                    soundText = object.optString("soundStr");
                    soundId = object.optString("soundId");
                } catch (JSONException e) {
                    ErrorLog.log(e);
                }
                // The broadcast suffix is added only if the prompt is non-empty, broadcast mode is
                // 1, appendBroadcastSuffix is set, the start-voice setting is the string "true",
                // and orderScene is not 3.
                if (!TextUtils.isEmpty(soundText) && RouteOrderCache.getInstance().getBroadcastMode() == 1 && appendBroadcastSuffix
                        && TextUtils.equals(getStartVoiceSetting(), "true") && 3 != orderScene) {
                    if (soundText.startsWith("\u5f00\u59cb\u5bfc\u822a")) {
                        // Both prefixes checked here are four characters long, and the indexOf
                        // call finds the prefix's last character, so the split is at index 4. The
                        // suffix goes in after the prefix with a comma, and substring(4) keeps the
                        // rest of the prompt. If the prefix text changes length, both split points
                        // must change together.
                        soundText = soundText.substring(0, soundText.indexOf("\u822a") + 1) + "," + RouteOrderCache.getInstance().getBroadcastSuffix() + soundText.substring(4);
                    } else if (soundText.startsWith("\u51c6\u5907\u51fa\u53d1")) {
                        soundText = soundText.substring(0, soundText.indexOf("\u53d1") + 1) + "," + RouteOrderCache.getInstance().getBroadcastSuffix() + soundText.substring(4);
                    } else {
                        soundText = soundText + RouteOrderCache.getInstance().getBroadcastSuffix();
                    }
                }
                // startVoiceRequested is set before the play call, so it is true even if playback
                // does not start.
                startVoiceRequested = true;
                if (useSoundId) {
                    VoicePlayer.getInstance().playWithId(soundText, soundId);
                } else {
                    VoicePlayer.getInstance().play(soundText);
                }
                startVoicePlayed = true;
            }
            // The value stored here is only a marker. Only the key's presence is read in this
            // file.
            spokenOrders.put(currentOrder, "\u5f00\u59cb\u5bfc\u822a");
        }
    }

    public static int getCalcPhase(NaviSession session) {
        return session.calcPhase;
    }

    public static int getPendingViewMode(NaviSession session) {
        return session.pendingViewMode;
    }

    public static int setCalcPhase(NaviSession session, int calcPhase) {
        session.calcPhase = calcPhase;
        return calcPhase;
    }

    public static void callSwitchViewMode(NaviSession session, int mode) {
        session.switchViewMode(mode);
    }

    private void uploadRoute(String targetOrderId, int routeVersion, int pathType) {
        // This guard drops stale requests. The route is uploaded only if the order and route
        // version are still the ones that scheduled this call, so a result from an older route or
        // order never reaches the server.
        if (getOrderId().equals(targetOrderId) && getRouteVersion() == routeVersion) {
            IAMapNaviService service = this.naviService;
            if (service != null) {
                JSONObject routeJson = buildRouteJson(service.getNaviPath(), pathType);
                if (routeJson != null) {
                    try {
                        BridgeApi.upload("open_sdk_route", "navipath", routeJson, new HttpRequest.Callback() {
                            public JSONObject uploadedRoute;

                            {
                                uploadedRoute = routeJson;
                            }

                            @Override
                            public void onResult(int statusCode, int errorCode, String response, String message) {
                                NaviSession session = NaviSession.this;
                                boolean success = true;
                                // The route is marked uploaded and the counter incremented on
                                // every response, including non-200 ones. A failed upload is
                                // therefore not retried through this flag.
                                NaviSession.setRouteUploaded(session, true);
                                NaviSession.incrementUploadCount(NaviSession.this);
                                // A non-200 status is only logged. notifyRouteUploaded is not
                                // called on this path, so listeners hear only of responses that
                                // reached the server.
                                if (statusCode != 200) {
                                    Map<String, String> extras = new ArrayMap<>();
                                    extras.put("action", "uploadRouteFail");
                                    extras.put("routePath", uploadedRoute.toString());
                                    Analytics.trackEvent("sdk", "sdk_calc_route_upload_fail", extras);
                                } else {
                                    try {
                                        // Success is assumed unless the body parses and its "code"
                                        // is not 1. An empty body counts as success. A body that
                                        // fails to parse, or lacks "code", is logged and also left
                                        // as success.
                                        if (!TextUtils.isEmpty(response) && new JSONObject(response).getInt("code") != 1) {
                                            success = false;
                                        }
                                    } catch (Exception e) {
                                        ErrorLog.log(e);
                                    }
                                    NaviSession.notifyRouteUploaded(NaviSession.this, success, response, uploadedRoute);
                                }
                            }
                        });
                        // onUploadStarted runs after upload() returns, without waiting for the
                        // result. The callback may therefore fire before or after it.
                        onUploadStarted();
                    } catch (Exception e) {
                        // Only exceptions thrown while starting the upload reach this point.
                        // Failures reported later arrive through onResult.
                        onUploadError(e);
                    }
                }
            }
        }
    }

    public static int getLastState(NaviSession session) {
        return session.lastState;
    }

    public static RelativeLayout getMapContainer(NaviSession session) {
        return session.mapContainer;
    }

    public static int setLastState(NaviSession session, int lastState) {
        session.lastState = lastState;
        return lastState;
    }

    public static View setOverlayView(NaviSession session, View overlayView) {
        session.overlayView = overlayView;
        return overlayView;
    }

    public static int getLastManeuverId(NaviSession session) {
        return session.lastManeuverId;
    }

    public static void callStopNavi(NaviSession session) {
        session.stopNavi();
    }

    public static int setLastManeuverId(NaviSession session, int lastManeuverId) {
        session.lastManeuverId = lastManeuverId;
        return lastManeuverId;
    }

    public static boolean isShowModeApplied(NaviSession session) {
        return session.showModeApplied;
    }

    public static IAMapNaviService getNaviService(NaviSession session) {
        return session.naviService;
    }

    public static boolean setShowModeApplied(NaviSession session, boolean applied) {
        session.showModeApplied = applied;
        return applied;
    }

    public static int getAlertRadius(NaviSession session) {
        return session.alertRadius;
    }

    public static int getMapStyle(NaviSession session) {
        return session.mapStyle;
    }

    public static int setAlertRadius(NaviSession session, int alertRadius) {
        session.alertRadius = alertRadius;
        return alertRadius;
    }

    public static int setMapStyle(NaviSession session, int mapStyle) {
        session.mapStyle = mapStyle;
        return mapStyle;
    }

    public static boolean isFirstRoute(NaviSession session) {
        return session.firstRoute;
    }

    public static JsFunctionCallback getParamCallback(NaviSession session) {
        return session.paramCallback;
    }
}
