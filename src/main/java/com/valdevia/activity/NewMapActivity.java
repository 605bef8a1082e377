/*
 * Runs the main map screen. On create it checks privacy consent and the data-free state, then
 * builds the layout, the fragment-based page container, the map view with its overlay manager, the
 * splash popup and the screen, connectivity and screenshot listeners. Most lifecycle callbacks
 * return early while startupGuard is locked; once views exist they go to pauseAll, resumeAll and
 * the page container's lifecycle. Incoming intents go through a SchemeRouter, or wait in
 * pendingIntent and are dispatched 150 ms after startup is ready. Route requests collect in
 * routeRequests so that only the newest is drawn, either directly or after an asynchronous
 * driving-route search.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.business.wing.WingActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.webivew.page.WebViewPage;

import floatingwindow.ModuleFloatingWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlatformManager;
import unnamed.NaviViewWrapper;
import unnamed.SessionCleaner;
import unnamed.LocationServiceProxy;
import unnamed.ServiceLocator;
import unnamed.AppStateHelper;
import unnamed.ScreenUtils;
import unnamed.WebPageHelper;
import unnamed.PrefsStore;
import unnamed.CameraController;
import unnamed.H5Host;
import unnamed.MarkerClickHandler;
import unnamed.PageEvents;
import unnamed.DeviceConfigLoader;
import unnamed.AjxPushDialogManager;
import unnamed.FileUtil2;
import unnamed.PageParams;
import unnamed.WatchRegistry;
import unnamed.DownloadStatsReporter;
import unnamed.SplashLifecycleHelper;
import unnamed.ActivityWatch;
import unnamed.SessionManager;
import unnamed.ScreenShotListenManager;
import unnamed.PageTimer;
import unnamed.PermissionManager;
import unnamed.MapReadyHelper;
import unnamed.DataCleaner;
import unnamed.PageRegistry;
import unnamed.MainService;
import unnamed.PageAction;
import unnamed.PathHistory;
import unnamed.LifecycleManager;
import unnamed.EventPopupManager;
import unnamed.OverlayManager;
import unnamed.EventTracker;
import unnamed.AppSession;
import unnamed.AccessibilityUtil;
import unnamed.RouteOrderCache;
import unnamed.SchemeRouter;
import unnamed.DeviceInfo;
import unnamed.TopPage;
import unnamed.PageNavigator2;
import unnamed.NetworkUtils;
import unnamed.AppConfig;
import unnamed.PageStackEntry;
import unnamed.AdCacheManager;
import unnamed.UpgradeChecker;
import unnamed.MapHostActivity;
import unnamed.PageStack;
import unnamed.StringGroup;
import unnamed.JsResultHandler;
import unnamed.MapBridge;
import unnamed.AjxPrefs;
import unnamed.BatteryOptimizationHelper;
import unnamed.PageHooks;
import unnamed.PopupController;
import unnamed.BundleUpdateManager;
import unnamed.MapController;
import unnamed.AppConstants;
import unnamed.ScreenPadding;
import unnamed.PageEntry;
import unnamed.PermissionManager2;
import unnamed.Logger2;
import unnamed.DataFreeChecker;
import unnamed.DomainLookup;
import unnamed.Analytics;
import unnamed.ToastHelper;
import unnamed.AppContextProvider2;
import unnamed.AjxInitializer;
import unnamed.ScreenStateReporter;
import unnamed.AlertDialogHelper;
import unnamed.DebugDetector;
import unnamed.Page2;
import unnamed.PageAttachHandler;
import unnamed.ServiceLocator3;
import com.amap.sctx.request.route.RouteSearchHelper;
import unnamed.ProductHelper;
import unnamed.ActivityContract;
import unnamed.RouteOverlayOptions2;
import unnamed.DensityUtils;
import unnamed.RouteOverlay;
import unnamed.CloudConfig;

public class NewMapActivity extends WingActivity
        implements ActivityContract, MapHostActivity, H5Host, JsResultHandler {

    /**
     * Static, so it is shared by every instance. initViews sets it true; releaseResources and
     * onDestroyFinish set it false. onStartupReady does nothing while it is false.
     */
    public static boolean activityReady = false;
    /**
     * Message 100 is sent 500 ms after the foreground callback of the exit listener and removed by
     * the background callback. Delayed intent dispatch also runs on this handler, and
     * onDestroyFinish and releaseResources clear everything queued on it.
     */
    public final Handler mainHandler = new BackgroundHandler(this);
    /**
     * Lets registerScreenReceiver and unregisterScreenReceiver each act only once in a row,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    /**
     * True from pauseAll until resumeAll. The screenshot listener ignores screenshots while it is
     * set.
     */
    public boolean paused = false;
    public BroadcastReceiver screenReceiver;
    public LinearLayout topView;
    /**
     * Created by attachView slot 2. It is set back to null by clearSlot(2) or by a back press that
     * dismisses it.
     */
    public PopupWindow popupWindow;
    /**
     * Read once when the activity is constructed. When true, onActivityCreate shows a tip and ends
     * the process instead of building views, and onDestroyFinish stops before tearing down the
     * page container.
     */
    public boolean dataFreeLow = DataFreeChecker.getInstance(AMapAppGlobal.getApplication()).isDataFreeLow();
    public ScreenShotListenManager.ScreenshotListener screenshotListener;
    /**
     * Becomes true once initReceivers starts the screenshot listener. resumeAll checks it together
     * with a cloud flag before calling notifyWingStop.
     */
    public boolean listening = false;
    public JsFunctionCallback screenshotCallback;
    /**
     * Guards initViews so it runs only once. Back, key, focus, configuration and lifecycle
     * callbacks skip their page work until it is true.
     */
    public boolean viewCreated = false;
    public NaviViewWrapper mapHolder;
    public FrameLayout fragmentContainer;
    public ImageView mapMask;
    public FrameLayout splashBg;
    public SchemeRouter intentHandler;
    /**
     * An intent that arrived in handleIntentData before intentHandler existed and that carried an
     * action or data. dispatchPendingIntent prefers it only when the activity's own intent is null
     * or has neither data nor action, and dispatchIntent clears it.
     */
    public Intent pendingIntent = null;
    public FrameLayout splashLayout;
    public EventPopupManager splashController;
    /**
     * Starts true. initFragments sets it false when an upgrade is needed. resetSplash and
     * delayedMaskHide close the download pages only while it is true.
     */
    public boolean splashShown = true;
    /**
     * True until the first onActivityResume that gets past startupGuard. resumeAll turns it into
     * engine mode "1" for that first resume and "2" for each later one.
     */
    public boolean firstResume = true;
    public FrameLayout customView;
    public final SplashLifecycleHelper startupGuard = new SplashLifecycleHelper(this);
    public LifecycleManager lifecycleManager;
    public FrameLayout bottomView;
    public RelativeLayout sctxView;
    /**
     * If the splash popup reports a result before any page has been shown (foregroundReady false),
     * hiding waits 500 ms so the first page can appear behind it. This is a single delay:
     * foregroundReady is not checked again.
     */
    public PopupController splashListener = new PopupController() {
        @Override
        public void onPopupResult(int action) {
            if (!foregroundReady) {
                splashLayout.postDelayed(() -> hideSplashWith(action), 500L);
            } else {
                hideSplashWith(action);
            }
        }
    };
    public boolean splashFinished = false;
    /**
     * Stores the flag passed by the splash controller into splashFinished. args must be a Boolean,
     * and a null would fail when unboxed. pauseAll and resumeAll pause or resume the splash event
     * only when this flag is true and the ad cache is enabled.
     */
    public com.valdevia.global.Callback splashCallback = new com.valdevia.global.Callback() {
        @Override
        public void callback(Object args) {
            splashFinished = (Boolean) args;
        }

        @Override
        public void error(Throwable throwable, boolean z) {

        }
    };
    /**
     * Set true in onActivityResume and false in onActivityPause, so isInForeground() returns true
     * while the activity is resumed.
     */
    public boolean inForeground;
    /**
     * Set true by onPageShown and never reset here. splashListener reads it to decide whether to
     * delay hiding the splash.
     */
    public boolean foregroundReady = false;
    /**
     * Set by attachView slot 0. Slot 3 shows the status-bar strip only while it is true.
     */
    public boolean topBarVisible = true;
    public final PermissionHandler permissionHandler = new PermissionHandler(this);
    public OverlayManager overlayManager;
    public ActivityWatch.ExitWatchListener exitListener;
    /**
     * Added to PermissionManager's tip observers in onActivityCreate and removed in
     * onActivityDestroy. It forwards each notification's argument to permissionHandler, which
     * shows the permission tip.
     */
    public final Observer permissionObserver = (o, arg) -> onPermissionChanged(o, arg);
    public FrameLayout settingView;
    public JsFunctionCallback resultCallback;
    /**
     * Null until initPermissionDesc runs. applyConfigPadding skips its padding work while it is
     * null.
     */
    public ViewGroup nativePermissionDescLayout;
    /**
     * Kept because the map is created later, in initMap, which passes this bundle to
     * mapHolder.onCreate.
     */
    public Bundle savedState;
    /**
     * Created in initFragments. pauseAll, resumeAll, startLifecycle and stopLifecycle dereference
     * it, so their callers run them only when viewCreated is true.
     */
    public TopPage pageContainer;
    /**
     * Holds every request added by addRouteRequest. Entries flagged cancelled are pruned on the
     * next add, or by cancelRoutesOlderThan when the leak-fix cloud flag is on.
     */
    public ArrayList<RouteOverlayOptions2> routeRequests = new ArrayList<>();

    /**
     * Does nothing once the activity is finishing. A non-null intent goes through route, a null
     * one through routeAllowingAjx. pendingIntent is cleared in both cases so it is not dispatched
     * a second time.
     */
    private void dispatchIntent(Intent intent) {
        if (!isFinishing()) {
            if (intent != null) {
                intentHandler.route(intent);
            } else {
                intentHandler.routeAllowingAjx(intent);
            }
            pendingIntent = null;
        }
    }

    /**
     * Runs 400 ms after delayedMaskHide. It makes the splash background transparent, empties and
     * hides it, and drops the mask image. Download pages are closed only when accessibility is on
     * or the engine is ready, and splashShown is true. splashShown ends true either way.
     */
    private void resetSplash() {
        splashBg.setBackgroundColor(Color.parseColor("#00000000"));
        splashBg.removeAllViews();
        splashBg.setVisibility(View.GONE);
        mapMask.setImageDrawable(null);
        if ((AccessibilityUtil.isAccessibilityOn() || BundleUpdateManager.getInstance().engineReady) && splashShown) {
            closeDownloadPages();
        }
        splashShown = true;
    }

    /**
     * These overlay helpers do nothing until initMap has created overlayManager.
     */
    public void pauseTraffic() {
        OverlayManager oso = overlayManager;
        if (oso != null) {
            oso.pauseTraffic();
        }
    }

    public void setOverlayMode(int mode) {
        OverlayManager oso = overlayManager;
        if (oso != null) {
            oso.setMode(mode);
        }
    }

    public void clearOverlayMode() {
        OverlayManager oso = overlayManager;
        if (oso != null) {
            oso.clearOverlays();
        }
    }

    /**
     * Returns without recording anything when neither the given map nor the holder's map exists.
     * The new request is added, the largest requestTime is found, and every other request is
     * cancelled. For times 100, 200 and a new 300, the first two are cancelled and 300 is drawn.
     * If two requests share the largest time, the later one in the list becomes latestRequest and
     * the earlier one is not cancelled.
     */
    public void addRouteRequest(RouteOverlayOptions2 mapProxy, AMap map, List<LatLonPoint> waypoints) {
        if (map == null && (mapHolder == null || mapHolder.getMap() == null)) {
            return;
        }
        routeRequests.add(mapProxy);// 添加新请求
        RouteOverlayOptions2 latestRequest = null;
        // Starts at 0, so if every request has a negative time none matches: latestRequest stays
        // null and the method returns after cancelling.
        long latestTime = 0L;
        for (RouteOverlayOptions2 proxy : routeRequests) {
            long reqTime = proxy.requestTime;
            if (reqTime > latestTime) {
                latestTime = reqTime;
            }
        }
        for (RouteOverlayOptions2 proxy : routeRequests) {
            if (proxy.requestTime == latestTime) {
                latestRequest = proxy;
                continue;
            }
            // A drive request is cancelled through its listener. cancelRoute marks it cancelled
            // and done, which also makes a search still in flight ignore its result.
            if (proxy.driveRoute) {// 过时的驾车路线请求
                if (proxy.searchListener != null) {
                    proxy.searchListener.cancelRoute();// 取消过时的路线搜索
                }
            } else {
                RouteOverlay overlay = proxy.overlay;
                // A non-drive request without an overlay is not flagged, so it stays in
                // routeRequests.
                if (overlay != null) {// 如果过时的是普通请求，且有覆盖层，则清空覆盖层
                    proxy.cancelled = true; // 标记为已取消
                    proxy.done = true;// 标记为已完成
                    overlay.clearOverlays();// 清除覆盖层
                }
            }
        }
        // Requests flagged cancelled are pruned before drawing. The cloud flag chooses iterator
        // removal for this step.
        if (CloudConfig.isLeakRouteSearchEnabled()) {
            Iterator<RouteOverlayOptions2> it = routeRequests.iterator();// 移除已取消的请求
            while (it.hasNext()) {
                RouteOverlayOptions2 proxy = it.next();
                if (proxy.cancelled) {
                    it.remove(); // 只移除被标记为cancelled的项
                }
            }
        } else {
            for (int i = 0; i < routeRequests.size(); i++) {// 移除已取消的请求
                RouteOverlayOptions2 proxy = routeRequests.get(i);
                if (proxy.cancelled) {
                    routeRequests.remove(proxy);
                }
            }
        }
        // No request matched the latest time, so there is nothing to draw.
        if (latestRequest == null) {
            return;
        }
        // A request without a driving route is drawn straight away with a null path. Only the
        // endpoint markers are shown, and the camera zooms to fit them inside the request's
        // padding.
        if (!latestRequest.driveRoute) {// 最新请求无需驾车路线搜索，直接绘制
            RouteOverlay overlay = new RouteOverlay(
                    (map == null ? mapHolder.getMap() : map),
                    null,
                    latestRequest.origin,
                    latestRequest.destination,
                    latestRequest.originIcon,
                    latestRequest.destinationIcon,
                    latestRequest.originSpot,
                    latestRequest.destinationSpot
            );
            latestRequest.overlay = overlay;
            overlay.showEndpointMarkers();
            overlay.zoomToRoute(
                    latestRequest.paddingLeft,
                    latestRequest.paddingTop,
                    latestRequest.paddingRight,
                    latestRequest.paddingBottom
            );
        } else {
            // The listener stores itself in latestRequest.searchListener, so a later call can
            // cancel this search. waypoints must not be null here because its size is read. The
            // result arrives asynchronously in onDriveRouteSearched.
            RouteSearchListener listener = new RouteSearchListener(latestRequest, map == null ? mapHolder.getMap() : map);
            RouteSearchHelper helper = new RouteSearchHelper(AMapAppGlobal.getApplication());
            helper.getSearch().setRouteSearchListener(listener);
            RouteSearchHelper.RouteQuery query;
            RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(
                    new LatLonPoint(latestRequest.origin.latitude, latestRequest.origin.longitude),
                    new LatLonPoint(latestRequest.destination.latitude, latestRequest.destination.longitude)
            );
            if (waypoints.size() > 0) {
                query = new RouteSearchHelper.RouteQuery(ft, 1, waypoints, null, "");
            } else {
                query = new RouteSearchHelper.RouteQuery(ft, 1, null, null, "");
            }
            query.setStrategy("all");
            helper.getSearch().calculateDriveRouteAsyn(query.getQuery());
        }
    }

    public void showSctxView() {
        if (sctxView != null) {
            sctxView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at the end of initViews, after activityReady is set. It first wipes launch data from
     * an intent relaunched from recents, then schedules intent dispatch, and then reports map
     * readiness.
     */
    public final void onStartupReady() {
        if (!activityReady) {
            return;
        }
        clearLaunchExtras(getIntent());
        dispatchPendingIntent();
        MapReadyHelper.getInstance().onMapReady();
        return;
    }


    public final void notifyWingStop() {
        ScreenStateReporter.getInstance(this).notifyStop();
        return;
    }

    /**
     * The flag is reset even when nothing was registered, so the next registerScreenReceiver will
     * register the receiver.
     */
    public final void unregisterScreenReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(screenReceiver);
        }
        receiverRegistered = false;
    }

    /**
     * Any earlier listener is removed first, so only one stays registered. The background callback
     * restarts screenshot listening and drops pending message 100. When the security cloud flag is
     * on and a debugger is detected, it logs a systemExit event and ends the process. The
     * foreground callback stops screenshot listening and queues message 100 for 500 ms later.
     */
    public final void registerExitListener() {
        unregisterExitListener();
        exitListener = new ActivityWatch.ExitWatchListener() {
            @Override
            public void onBackground(@NonNull Class<?> changedClass) {
                ScreenShotListenManager.getInstance().setListener(screenshotListener);
                ScreenShotListenManager.getInstance().startListening();
                mainHandler.removeMessages(100);
                if (CloudConfig.isSecurityCheckEnabled()
                        && DebugDetector.isDebuggerDetected(getApplicationContext())) {
                    JSONObject exitJson = new JSONObject();
                    try {
                        exitJson.put("action", "NewMapActivity");
                        exitJson.put("msg", "securityCheck");
                        Analytics.logEvent("native", "systemExit", exitJson.toString());
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                    System.exit(0);
                }
            }

            @Override
            public void onForeground(@NonNull Class<?> changedClass) {
                ScreenShotListenManager.getInstance().stopListening();
                mainHandler.sendEmptyMessageDelayed(100, 500L);
            }

            @Override
            public void onChanged(@NonNull Class<?> changedClass) {

            }
        };
        WatchRegistry.addListener(exitListener);
    }

    /**
     * Affects only requests with a time strictly below currentTime. For currentTime 200, a request
     * at 100 is hit and one at 200 is not. Requests with a search listener are cancelled through
     * it. Those without one only have their overlay cleared; they are not flagged, so they stay in
     * the list. Pruning happens only when the leak-fix cloud flag is on.
     */
    public void cancelRoutesOlderThan(long currentTime) {
        for (RouteOverlayOptions2 request : routeRequests) {
            if (request.requestTime < currentTime) {
                if (request.searchListener != null) {
                    request.searchListener.cancelRoute();
                    continue;
                }
                RouteOverlay overlay = request.overlay;
                if (overlay != null) {
                    overlay.clearOverlays();
                }
            }
        }
        if (CloudConfig.isLeakRouteSearchEnabled()) {
            Iterator<RouteOverlayOptions2> iterator = routeRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().cancelled) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Walks the page stack by index and re-reads its size on each pass. Each NativeDownLoadPage
     * found is sent the OK event and then finished.
     */
    public final void closeDownloadPages() {
        List<PageEntry> pageList = PageRegistry.getPageStack();
        if (pageList == null || pageList.isEmpty()) {
            return;
        }
        int pos = 0;
        while (pos < pageList.size()) {
            Page2 page = PageRegistry.getPageAt(pos);
            if (page instanceof NativeDownLoadPage) {
                page.dispatchEvent(PageEvents.Event.OK, null);
                page.finish();
            }
            pos++;
        }
    }

    /**
     * Does nothing until intentHandler exists. A launch intent that was wiped by clearLaunchExtras
     * has action "" rather than null, so it is still chosen over pendingIntent. The 150 ms delay
     * runs on mainHandler, and onDestroyFinish cancels it if it is still pending.
     */
    public final void dispatchPendingIntent() {
        if (intentHandler == null) {
            return;
        }
        Intent incoming = getIntent();
        Intent target = incoming;
        if (pendingIntent != null) {
            if (incoming == null || (incoming.getData() == null && incoming.getAction() == null)) {
                target = pendingIntent;
            }
        }
        final Intent dispatchTarget = target;
        mainHandler.postDelayed(() -> dispatchIntent(dispatchTarget), 150L);
    }

    /**
     * Reads the stored ajx_accessibility flag, false when absent, and applies it to the AJX
     * accessibility setting.
     */
    public final void loadAjxAccessibility() {
        boolean enabled = new PrefsStore(((PrefsStore.PrefFile) null).SharedPreferences)
                .getBoolean("ajx_accessibility", false);
        AccessibilityUtil.setAjxAccessibility(enabled);
    }

    /**
     * Reports only the top page of the stack. For an AJX page, the latest recorded path replaces
     * the page's own JS path when any path has been recorded. A web page reports its URL and a
     * download page a fixed name. Any other page type reports nothing.
     */
    public final void reportCurrentPage() {
        List<PageEntry> stack = PageRegistry.getPageStack();
        if (stack == null || stack.isEmpty()) {
            return;
        }
        Page2 currentPage = PageRegistry.getPageAt(stack.size() - 1);
        if (currentPage != null) {
            if (currentPage instanceof Ajx3Page) {
                String jsPath = ((Ajx3Page) currentPage).getAjxView().getAjxContext().getJsPath();
                if (PathHistory.getInstance().getCount() > 0) {
                    jsPath = PathHistory.getInstance().getLatestPath();
                }
                sendScreenshotPath(jsPath);
            } else if (currentPage instanceof WebViewPage) {
                sendScreenshotPath(((WebViewPage) currentPage).getPageUrl());
            } else if (currentPage instanceof NativeDownLoadPage) {
                sendScreenshotPath("MultiDownLoadPage");
            }
        }
    }

    public void pauseOverlay() {
        OverlayManager overlay = overlayManager;
        if (overlay != null) {
            overlay.pauseOverlayView();
        }
    }

    /**
     * Hides the last child of the fragment container, which is drawn on top, and does nothing when
     * the container is empty.
     */
    public void hideTopFragment() {
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            fragmentContainer
                    .getChildAt(fragmentContainer.getChildCount() - 1)
                    .setVisibility(View.GONE);
        }
    }

    public void resumeOverlay() {
        OverlayManager overlay = overlayManager;
        if (overlay != null) {
            overlay.resumeOverlayView();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the map keeps its space in the layout.
     */
    public void hideSctxView() {
        RelativeLayout sctx = sctxView;
        if (sctx != null) {
            sctx.setVisibility(View.INVISIBLE);
        }
        return;
    }

    /**
     * Returns when there is no mask or it is already GONE. Otherwise resetSplash is scheduled 400
     * ms later. If the mask already has no image and the same engine and splash conditions hold,
     * download pages are closed at once.
     */
    public final void delayedMaskHide() {
        ImageView maskView = mapMask;
        if (maskView == null) {
            return;
        }
        if (maskView.getVisibility() == View.GONE) {
            return;
        }
        maskView.postDelayed(() -> resetSplash(), 400L);
        if (maskView.getDrawable() == null
                && (AccessibilityUtil.isAccessibilityOn() || BundleUpdateManager.getInstance().engineReady)
                && splashShown) {
            closeDownloadPages();
            splashShown = true;
        }
    }

    /**
     * The order matters: setContentView must come before any findViewById. splashBg is looked up
     * before initFragments, which may clear it. sctxView is found before initMap, which adds the
     * map view to it. onStartupReady runs after activityReady is set, because otherwise it returns
     * early.
     */
    public final void initViews() {
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        activityReady = true;
        setContentView(R.layout.map_activity);
        splashBg = (FrameLayout) findViewById(R.id.splash_bg);
        mapMask = (ImageView) findViewById(R.id.mapview_mask);
        AjxPushDialogManager.initInstance((FrameLayout) findViewById(R.id.push_layout));

        // The status bar gets a transparent color, with dark or light icons depending on the main
        // service's dark-mode setting.
        ImmersiveStatusBarUtil.updateSupportFlag(true);
        boolean isDark = ServiceLocator.getService(MainService.class).isDarkMode();

        if (isDark) {
            ImmersiveStatusBarUtil.setStatusBarDarkMode(this, Color.parseColor("#00000000"));
        } else {
            ImmersiveStatusBarUtil.setStatusBarLightMode(this, Color.parseColor("#00000000"));
        }


        initFragments();
        initReceivers();
        sctxView = findViewById(R.id.sctx_view);
        bottomView = findViewById(R.id.bottom_view);
        customView = findViewById(R.id.custom_view);
        settingView = findViewById(R.id.setting_view);
        topView = findViewById(R.id.top_view);
        initMap();
        // Low-density screens are locked to portrait.
        if (WebPageHelper.isLowDensityScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        splashLayout = findViewById(R.id.splash_layout);
        splashController = new EventPopupManager(this, splashLayout, splashListener, splashCallback);
        splashController.showEvent();
        onStartupReady();
        //加载deviceConfig
        DeviceConfigLoader.getInstance().load(getApplication(), AppConfig.getPolicyConfig());
        initPermissionDesc();
    }

    /**
     * Removes every fragment the manager already holds, such as ones restored from saved state, so
     * the page stack starts empty. It then installs the page hooks and builds the top page
     * container over the fragment container, with the alert layout for stacked alerts.
     */
    public void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commit();
        PageHooks.setLifecycleCallback(new EmptyCallback());
        PageHooks.setAttachListener(new PageAttachListener());
        PageHooks.setExitGuard(new FlagProvider());
        PageHooks.setErrorHandler(new LifeCycleErrorHandler());
        PageHooks.setLogHandler(new NativeLogger());
        PageHooks.setTypeResolver(new PageTypeResolver());
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        FrameLayout alertLayout = (FrameLayout) findViewById(R.id.alert_layout);
        pageContainer = new TopPage(this, fragmentContainer, PageStackEntry.class, new PageStack(alertLayout));
        attachPageContainer(pageContainer);
        // With the new engine, a product id cached in preferences is applied before any page
        // opens.
        if (AccessibilityUtil.isNewEngine()) {
            PrefsStore prefs = AccessibilityUtil.mainCache;
            if (!TextUtils.isEmpty(prefs.getString("productId", ""))) {
                ProductHelper.setProductId(prefs.getString("productId", ""));
            }
        }
        // When an upgrade is needed, the splash is cleared, timing analysis is skipped and the
        // bundle manager is marked as switching. The AJX update check then runs instead of opening
        // the main page.
        if (UpgradeChecker.checkNeedUpgrade(this)) {
            PageTimer.getInstance().setSkipAnalyse(true);
            splashBg.removeAllViews();
            splashBg.setVisibility(View.GONE);
            splashShown = false;
            BundleUpdateManager.getInstance().switching = true;
            BundleUpdateManager.getInstance().checkAjxUpdate(null, pageContainer);
        } else {
            if (!CloudConfig.isAppStartOptEnabled()) {
                UpgradeChecker.startUpgrade();
            }
            // The main AJX page is pushed only for remote package type 0.
            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
                PageParams bundle = new PageParams();
                bundle.putString("url", AppConstants.mainPagePath);
                PageNavigator2.pushPage(pageContainer, Ajx3Page.class, bundle);
            }
        }
    }

    /**
     * Creates the map wrapper, adds its view to sctxView and forwards the saved state. It then
     * applies fixed camera options: gestures off, tilt off, zoom 12. The overlay manager is built
     * on the same map, and the controller is registered with MapBridge.
     */
    public final void initMap() {
        mapHolder = new NaviViewWrapper(this);
        sctxView.addView(mapHolder.getView());
        mapHolder.onCreate(this.savedState);
        CameraController options = new CameraController();
        options.setGestureEnabled(false);
        options.setTiltEnabled(false);
        options.setZoomLevel(12);
        mapHolder.applyOptions(options);
        mapHolder.setViewMode(0);
        MapController controller = new MapController(mapHolder);
        controller.getUiSettings().setRotateGesturesEnabled(false);
        controller.getUiSettings().setGestureScaleByMapCenter(true);
        controller.getUiSettings().setZoomInByScreenCenter(true);
        controller.getUiSettings().setZoomControlsEnabled(false);
        overlayManager = new OverlayManager(this, mapHolder.getMap());
        controller.setMarkersVisible(false);
        // On load it reports map readiness again. For remote package type 0 it also sets the map
        // type and turns traffic off.
        controller.setOnMapLoaded(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MapReadyHelper.getInstance().onMapReady();
                if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
                    mapHolder.getMap().setMapType(1);
                    mapHolder.getMap().setTrafficEnabled(false);
                }
            }
        });
        // Clicks are handed to the MarkerClickHandler service. Returning true tells the map the
        // click was handled.
        controller.setOnMarkerClick(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MarkerClickHandler proxy = ServiceLocator.getServiceWithContext(
                                MarkerClickHandler.class, AMapAppGlobal.getApplication());
                proxy.handleMarkerClick(getApplication(), controller.getMapContext(), marker);
                return true;
            }
        });
        MapBridge.getInstance().bindMapController(controller);
        if (CloudConfig.isNaviOptimizeEnabled()) {
            hideSctxView();
        }
    }

    /**
     * Builds the screen and connectivity receiver but does not register it; resumeAll does that.
     * It then starts the screenshot listener, registers the exit listener and loads the
     * accessibility flag.
     */
    public final void initReceivers() {

        lifecycleManager = new LifecycleManager();
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // On screen off, location is paused unless background location is allowed. On
                // screen on, location restarts only in offline mode. Each screen and network
                // change is reported as an event.
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    if (!ServiceLocator.getService(MainService.class).isLocateInBackground()) {
                        LocationServiceProxy.getInstance().pauseLocation();
                    }
                    ScreenStateReporter.getInstance(NewMapActivity.this).notifyEvent(NewMapActivity.this, "screen", "off");
                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                    if (WebPageHelper.isOfflineMode()) {
                        LocationServiceProxy.getInstance().startLocation();
                    }
                    ScreenStateReporter.getInstance(NewMapActivity.this).notifyEvent(NewMapActivity.this, "screen", "on");
                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") ) {
                    String networkType = NetworkUtils.getNetworkName(context);
                    ScreenStateReporter.getInstance(NewMapActivity.this).notifyEvent(NewMapActivity.this, "network", networkType);
                }
            }
        };
        ScreenShotListenManager.init(getApplication(), ScreenUtils.getRealScreenSize(this));
        screenshotListener = new ScreenShotListenManager.ScreenshotListener() {
            @Override
            public void onScreenshot(String url) {
                // Screenshots taken while paused are ignored. Otherwise the current page is
                // reported, then either an alert is shown or the result goes to the JS callback.
                if (paused) {
                    return;
                }
                reportCurrentPage();
                if (CloudConfig.isScreenshotEnabled()){
                    AlertDialogHelper.showAlertDialog(getString(R.string.screenshot_alert_title), getString(R.string.screenshot_alert_message), getString(R.string.screenshot_alert_ok));
                } else {
                    if (screenshotCallback != null) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("screenCaptured", true);
                            response.put("imgFilePath", "file://" + url);
                        } catch (JSONException e) {
                            Logger2.logException(e);
                        }
                        screenshotCallback.callback(response);
                    }
                }
            }
        };
        ScreenShotListenManager.getInstance().setListener(screenshotListener);
        ScreenShotListenManager.getInstance().startListening();
        listening = true;
        registerExitListener();
        loadAjxAccessibility();
    }

    public void refreshMap() {
        if (mapHolder != null) {
            mapHolder.initOptions();
        }
    }

    /**
     * Pushes the permission tip below the top inset. The cast requires the tip's parent to be a
     * LinearLayout.
     */
    public final void initPermissionDesc() {
        nativePermissionDescLayout = ((ViewGroup) findViewById(R.id.native_permission_desc_layout));
        View llIncludePermission = findViewById(R.id.llIncludePermission);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llIncludePermission.getLayoutParams();
        layoutParams.topMargin = ScreenPadding.getTopInset(this);
        return;
    }

    @Override
    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Action is set to "" rather than null, so the wiped intent is not mistaken for an empty one
     * when dispatchPendingIntent chooses between it and pendingIntent.
     */
    public final void clearLaunchExtras(Intent intent) {
        // 从最近任务启动时清除旧的启动数据
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.setData(null);
            intent.setAction("");
            intent.replaceExtras(new Bundle());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered this early so global lookups of the activity work before onCreate.
        AMapAppGlobal.setActivity(this);
    }

    /**
     * The order is: clear the session, clear the login when no token is stored, reset the device
     * session when the owner is allowed, release resources, finish, kill background processes,
     * log, and exit the process. The log must come before System.exit because nothing runs after
     * it.
     */
    @Override
    public void exitApp() {
        Analytics.getInstance().logMessage("NewMapActivity onExitApp", null);
        AppSession.getInstance().clearSession();
        PrefsStore prefs = new PrefsStore(((PrefsStore.PrefFile) null).SharedPreferences);
        if (TextUtils.isEmpty(prefs.getString("login_token_key", ""))) {
            AjxPrefs.clearLogin();
        }
        if (intentHandler != null && intentHandler.isOwnerAllowed()) {
            DeviceInfo.resetSession(null);
        }
        releaseResources();
        finish();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getPackageName());
        JSONObject exitJson = new JSONObject();
        try {
            exitJson.put("action", "NewMapActivity");
            exitJson.put("msg", "onExitApp");
            Analytics.logEvent("native", "systemExit", exitJson.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        System.exit(0);
        return;
    }

    /**
     * Slots 0 and 1 lose their child views but keep their visibility. Slot 3 is hidden. Slot 2
     * dismisses a showing popup and drops it. Any other value does nothing.
     */
    @Override
    public void clearSlot(int type) {
        switch (type) {
            case 0:
                bottomView.removeAllViews();
                break;
            case 1:
                customView.removeAllViews();
                break;
            case 3:
                topView.setVisibility(View.GONE);
                break;
            default:
                if (type == 2) {
                    PopupWindow pw = popupWindow;
                    if (popupWindow != null) {
                        if (pw.isShowing()) {
                            pw.dismiss();
                        }
                        popupWindow = null;
                    }
                }
                break;
        }
    }

    @Override
    public void onPageChanged(String pageUrl) {
        // Acts only while both the ready and pending states are set. A HomePage or Login URL
        // disables the ad cache, clears both states and sends "[]" to the stored callback. Any
        // other URL leaves both states set.
        if (AppStateHelper.isReadyState() && AppStateHelper.isPendingState()) {
            if (pageUrl.contains("HomePage") || pageUrl.contains("Login")) {
                AdCacheManager.setEnabled(false);
                AppStateHelper.setReadyState(false);
                AppStateHelper.setPendingState(false);
                if (resultCallback != null) {
                    resultCallback.callback("[]");
                }
            } else {
                AppStateHelper.setPendingState(true);
            }
        }
    }

    @Override
    public NaviViewWrapper getMapView() {
        return mapHolder;
    }

    @Override
    public void handleCallback(JsFunctionCallback callback) {
        // Stored for onPageChanged and hideSplashWith, which both answer it with "[]".
        resultCallback = callback;
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // intentHandler is created in onActivityCreate, so this expects to be called after that.
        intentHandler.route(intent);
    }

    /**
     * Only with the startup-optimization cloud flag on, a handler is registered that reports
     * download stats, records the page-open time and opens the requested page with all its fields.
     */
    public final void initDataCheck() {
        if (CloudConfig.isAppStartOptEnabled()) {
            AjxInitializer.setReadyListener(new AjxInitializer.PageOpenHandler() {
                @Override
                public void onRequest(@NonNull AjxInitializer.PageOpenRequest request) {
                    DownloadStatsReporter.getInstance().reportStats();
                    PageTimer.getInstance().setServiceOpenPageTime(request.path, System.currentTimeMillis());
                    PageNavigator2.openPage(request.path, request.name, request.data, request.source, request.tag, request.extraKey, request.extraValue);
                }
            });
        }
    }

    @Override
    public void setScreenshotCallback(JsFunctionCallback callback) {
        this.screenshotCallback = callback;
    }

    /**
     * Passes the back press to the top page entry. Nothing happens when the stack is empty.
     */
    public final void dispatchBackPressed() {
        PageEntry entry = pageContainer.getPageManager().getTopPage();
        if (entry != null) {
            entry.onBackPressed();
        }
    }

    /**
     * Sets foregroundReady, which removes the splash delay. For remote package type 1 with a
     * current page, the mask is hidden after a delay. If a bundle switch is pending and the engine
     * is ready, download pages are closed and both switch flags are cleared. Other package types
     * clear the splash at once.
     */
    @Override
    public void onPageShown(IAjxContext context) {
        DownloadStatsReporter.getInstance().markStart();
        Page2 page = PageRegistry.getCurrentPage();
        if (page instanceof Ajx3Page) {
            DownloadStatsReporter.getInstance().markPage();
        }
        foregroundReady = true;
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            if (page != null) {
                delayedMaskHide();
                if (AccessibilityUtil.isAccessibilityOn() || BundleUpdateManager.getInstance().engineReady) {
                    if (BundleUpdateManager.getInstance().switchPending) {
                        closeDownloadPages();
                        BundleUpdateManager.getInstance().switchPending = false;
                        BundleUpdateManager.getInstance().switching = false;
                    }
                }
            }
        } else {
            splashBg.setBackgroundColor(Color.parseColor("#00000000"));
            mapMask.setImageDrawable(null);
            splashBg.removeAllViews();
            splashBg.setVisibility(View.GONE);
        }
        SessionCleaner.beginSession();
        return;
    }

    /**
     * The configuration goes to the page registry first, even when the tip layout is missing.
     * Landscape then gets 50 dp of horizontal padding on the tip, and every other orientation gets
     * 10 dp.
     */
    public final void applyConfigPadding(Configuration config) {
        PageRegistry.onConfigurationChanged(config);
        if (nativePermissionDescLayout == null || config == null) {
            return;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nativePermissionDescLayout.setPadding(DensityUtils.dpToPx(this, 50.0f),
                    0,
                    DensityUtils.dpToPx(this, 50.0f),
                    0);
        } else {
            nativePermissionDescLayout.setPadding(DensityUtils.dpToPx(this, 10.0f),
                    0,
                    DensityUtils.dpToPx(this, 10.0f),
                    0);
        }
        return;
    }

    /**
     * 更新activity原生布局
     */
    @Override
    public void attachView(int layoutSlot, View view) {
        // In slot 0, a null view hides the bottom area and clears topBarVisible. A view shows the
        // area and is appended after any existing children, which stay until clearSlot(0). Slot 3
        // sizes the top strip to the status-bar height only while topBarVisible is true.
        switch (layoutSlot) {
            case 0:
                if (view == null) {
                    topBarVisible = false;
                    bottomView.setVisibility(View.GONE);
                    break;
                } else {
                    topBarVisible = true;
                    bottomView.setVisibility(View.VISIBLE);
                    bottomView.addView(view);
                    break;
                }
            case 1:
                if (view == null) {
                    customView.setVisibility(View.GONE);
                } else {
                    customView.setVisibility(View.VISIBLE);
                    customView.addView(view);
                }
                break;
            case 3:
                if (!topBarVisible) {
                    topView.setVisibility(View.GONE);
                } else {
                    int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    topView.setLayoutParams(layoutParams);
                    topView.setVisibility(View.VISIBLE);
                    topView.setBackgroundColor(Color.parseColor("#000000"));
                }
                break;
            default:
                // Slot 2 opens a focusable popup sized MATCH_PARENT (-1) in both directions,
                // anchored at the bottom of settingView (80 is Gravity.BOTTOM).
                if (layoutSlot == 2) {
                    popupWindow = new PopupWindow(view, -1, -1);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation(this.settingView, 80, 0, 0);
                    break;
                }
                break;
        }
        return;
    }

    /**
     * Reached only when viewCreated is true. It detaches and destroys the overlay, clears
     * activityReady and the handler queue, destroys the map, stops the bundle update and removes
     * the exit listener. With dataFreeLow it stops there. Otherwise it destroys the page
     * lifecycle, stops the AJX service page, logs and exits the process.
     */
    public final void onDestroyFinish() {
        Analytics.getInstance().logMessage("NewMapActivity onDestroyOver", null);
        AjxInitializer.onStart();
        if (overlayManager != null) {
            LocationServiceProxy.getInstance().removeTraceListener(overlayManager);
            overlayManager.destroy();
        }
        activityReady = false;
        mainHandler.removeCallbacksAndMessages(null);
        NaviViewWrapper naviViewWrapper = mapHolder;
        if (naviViewWrapper != null) {
            naviViewWrapper.onDestroy();
        }
        if (AccessibilityUtil.isNewEngine()) {
            BundleUpdateManager.getInstance().abortUpdate();
        } else {
            BundleUpdateManager.getInstance().cancelUpdate();
        }
        unregisterExitListener();
        if (dataFreeLow) {
            return;
        }
        pageContainer.getLifecycle().destroy();
        lifecycleManager = null;
        Ajx.getInstance().stopService(AppConstants.servicePagePath);
        JSONObject exitJson = new JSONObject();
        try {
            exitJson.put("action", "NewMapActivity");
            exitJson.put("msg", "onDestroyOver");
            Analytics.logEvent("native", "systemExit", exitJson.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        System.exit(0);
        return;
    }

    @Override
    public RelativeLayout getSctxView() {
        return sctxView;
    }

    /**
     * Called by exitApp before finish. Clearing activityReady makes any later onStartupReady do
     * nothing. It always returns true.
     */
    public boolean releaseResources() {
        activityReady = false;
        ToastHelper.cancelToast();
        mainHandler.removeCallbacksAndMessages(null);
        DeviceInfo.clearCache();
        DeviceInfo.resetState();
        DeviceInfo.resetSession(null);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            FileUtil2.clearScanCache();
        }
        LocationServiceProxy.getInstance().release();
        SCTXServiceManager.getService(IAMapNaviService.class).destroy();
        ScreenShotListenManager.getInstance().stopListening();
        return true;
    }

    /**
     * True only when the current page is an AbstractBasePage that consumed the key. onKeyDown
     * otherwise falls back to the default handling.
     */
    public final boolean dispatchKeyToPage(int keyCode, KeyEvent event) {
        Page2 page = PageRegistry.getCurrentPage();
        return (page instanceof AbstractBasePage)
                && ((AbstractBasePage) page).handleKeyDown(keyCode, event);
    }

    /**
     * org.json removes a key that is put with a null value, so a null url is tracked without a
     * path.
     */
    public final void sendScreenshotPath(String url) {
        JSONObject result = new JSONObject();
        try {
            result.put("path", url);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        EventTracker.trackEvent("system", "dri-screenshot-a", result);
        return;
    }

    /**
     * An open popup takes the back press first. Otherwise, once views exist, the top page gets it.
     * super is never called, so the default finishing behavior does not run here.
     * IllegalStateException is logged rather than thrown.
     */
    @Override
    public void onBackPressed() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                return;
            }
            if (viewCreated) {
                dispatchBackPressed();
            }
        } catch (IllegalStateException e) {
            Logger2.logException(e);
        }
        return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes before the views exist are passed only to the framework.
        if (!viewCreated) {
            return;
        }
        applyConfigPadding(newConfig);
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (viewCreated && dispatchKeyToPage(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For each permission the manager reports as handled, the queued tip is dropped and the
        // tip layout is hidden.
        StringGroup handled = PermissionManager2
                .getInstance()
                .handleResult(this, requestCode, permissions, grantResults);
        if (handled != null && handled.getItems() != null) {
            for (String perm : handled.getItems()) {
                permissionHandler.removePermissionDesc(perm);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (viewCreated) {
            handleWindowFocus(hasFocus);
        }
        return;
    }

    /**
     * Without privacy consent, it starts SplashActivity through super, so the scheme routing in
     * startActivity is bypassed, and then finishes. The router is created before any view so that
     * intents can be routed. While startupGuard is blocked nothing else is built. With low free
     * data it shows a tip, logs and exits the process.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        if (!PermissionManager.isPrivacyAgreed()) {
            super.startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        AMapAppGlobal.setNewMapActivity(this);
        PermissionManager.addTipObserver(permissionObserver);
        this.savedState = savedInstanceState;
        AppContextProvider2.registerActivity(this);
        intentHandler = new SchemeRouter(this);
        if (!startupGuard.isBlocked()) {
            if (!dataFreeLow) {
                initViews();
                initDataCheck();
            } else {
                DataFreeChecker.showDataFreeTip(this);
                finish();
                JSONObject exitJson = new JSONObject();
                try {
                    exitJson.put("action", "NewMapActivity");
                    exitJson.put("msg", "isDataFreeLow");
                    Analytics.logEvent("native", "systemExit", exitJson.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                System.exit(0);
            }
            return;
        }
        return;
    }

    /**
     * An intent carrying a background AJX uri opens that page on the current page, or on the
     * container when no page exists. Data with both validTime and timeStamp above 0 expires: with
     * timeStamp 1000, validTime 500 and a current time of 1600, 600 > 500, so the intent is
     * dropped. A parse error is logged and the page still opens as a normal AJX page.
     */
    public final void handleIntentData(Intent intent) {
        if (intent != null) {
            String uri = intent.getStringExtra("intent_background_ajx_uri");
            String data = intent.getStringExtra("intent_background_ajx_data");
            if (!TextUtils.isEmpty(uri)) {
                PageParams params = new PageParams();
                params.putString("url", uri);
                params.putObject("jsData", data);
                Class pageClass = Ajx3Page.class;
                if (data != null) {
                    try {
                        JSONObject required = new JSONObject(data);
                        boolean needValidate = required.has("validTime") && required.has("timeStamp");
                        if (needValidate) {
                            long validTime = required.optLong("validTime");
                            long timeStamp = required.optLong("timeStamp");
                            if (validTime > 0 && timeStamp > 0 && System.currentTimeMillis() - timeStamp > validTime) {
                                return;
                            }
                        }

                        if  (required.has("isDialogPage")){
                            String isDialogPage = required.getString("isDialogPage");
                            if  (!TextUtils.isEmpty(isDialogPage)){
                                boolean isDialog = StringUtils.parseBoolean(isDialogPage);
                                if  (isDialog){
                                    pageClass = Ajx3DialogPage.class;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
                Page2 currentPage = PageRegistry.getCurrentPage();
                if (currentPage != null) {
                    PageNavigator2.pushPage(currentPage, pageClass, params);
                } else {
                    PageNavigator2.pushPage(pageContainer, pageClass, params);
                }
                return;
            } else {
                // An intent without the uri is wiped when relaunched from recents. It is then
                // routed, or kept as pendingIntent when no router exists yet and it has an action
                // or data.
                clearLaunchExtras(intent);
            }
        }
        if (intentHandler != null) {
            intentHandler.routeAllowingAjx(intent);
        } else if (intent != null) {
            if (!TextUtils.isEmpty(intent.getAction()) ||
                    intent.getData() != null) {
                pendingIntent = intent;
            }
        }
        return;
    }

    /**
     * paused is set first so screenshots are ignored from here on. Overlays, pages, the screen
     * receiver, location and the map are paused, the push dialog is hidden and the splash event is
     * paused when allowed. pageContainer and lifecycleManager must already exist.
     */
    public final void pauseAll() {
        paused = true;
        OverlayManager overlay = overlayManager;
        if (overlay != null) {
            overlay.pause();
        }
        pageContainer.getLifecycle().pause();
        unregisterScreenReceiver();
        LocationServiceProxy.getInstance().pauseLocation();
        NaviViewWrapper wrapper = mapHolder;
        if (wrapper != null) {
            wrapper.onPause();
        }
        stopNavigation();
        AjxPushDialogManager.getInstance().hideCurrentPage();
        lifecycleManager.pauseAllPages();
        if (AdCacheManager.isEnabled() && splashFinished) {
            splashController.pauseEvent();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Does nothing while startupGuard is locked. Otherwise the observer is removed and, when
        // views exist, the full teardown runs. The systemExit log is written even when views do
        // not exist.
        if (startupGuard.locked) {
            return;
        }
        PermissionManager.removeTipObserver(permissionObserver);
        if (viewCreated) {
            onDestroyFinish();
        }
        JSONObject exitJson = new JSONObject();
        try {
            exitJson.put("action", "NewMapActivity");
            exitJson.put("msg", "onActivityDestroy");
            Analytics.logEvent("native", "systemExit", exitJson.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return;
    }

    /**
     * Mirrors pauseAll. The overlay is re-added as a location trace listener, which
     * onDestroyFinish removes. The bundle update is checked in engine mode "1" on the first resume
     * and "2" after that. The screen receiver is registered again and pages, the push dialog and
     * the splash event resume.
     */
    public final void resumeAll() {
        PlatformManager.getInstance().setActive(false);
        DataCleaner.clearData();
        NaviViewWrapper wrapper = mapHolder;
        if (wrapper != null) {
            wrapper.onResume();
        }
        if (overlayManager != null) {
            LocationServiceProxy.getInstance().addTraceListener(overlayManager);
            overlayManager.resumeAll();
        }
        paused = false;
        SessionCleaner.endSession();
        String engineMode = firstResume ? "1" : "2";
        BundleUpdateManager.getInstance().checkUpdate(engineMode);
        boolean enabled = CloudConfig.isHotAbilityEnabled();
        if (listening && enabled) {
            notifyWingStop();
        }
        registerScreenReceiver();
        pageContainer.getLifecycle().resume();
        lifecycleManager.resumeAllPages();
        AjxPushDialogManager.getInstance().showCurrentPage();
        if (AdCacheManager.isEnabled() && splashFinished) {
            splashController.resumeEvent();
        }
        if (SessionManager.getInstance().isSessionActive()) {
            SessionManager.getInstance().setSessionActive(true);
        }
        return;
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        // When a scheme is pending, the flags are reset so it is treated as pending and not yet
        // handled. Before views exist the intent goes to the base class instead.
        if (AccessibilityUtil.hasPendingScheme()) {
            AccessibilityUtil.setPendingScheme(true);
            AccessibilityUtil.setSchemeHandled(false);
        }
        if (viewCreated) {
            handleIntentData(intent);
        } else {
            super.onActivityNewIntent(intent);
        }
        return;
    }

    /**
     * Removes and hides the splash and tells the current AJX page it was dismissed. Results 0 and
     * 2 also disable the ad cache and answer the stored callback with "[]". One second later, the
     * guide-view flag is cleared and "0" is posted to AJX.
     */
    public final void hideSplashWith(int result) {
        splashLayout.setVisibility(View.GONE);
        splashLayout.removeAllViews();
        splashLayout.postInvalidate();
        Page2 page = PageRegistry.getCurrentPage();
        if (page instanceof Ajx3Page) {
            ((Ajx3Page) page).onSplashDismissed();
        }
        if (result == 0 || result == 2) {
            AdCacheManager.setEnabled(false);
            if (resultCallback != null) {
                resultCallback.callback("[]");
            }
        }
        splashLayout.postDelayed(() -> {
                AdCacheManager.setGuideViewShow(false);
                Ajx.getInstance().postModuleMessageToAjx("_native_guideview_show", "0");
        }, 1000L);
        return;
    }

    @Override
    public void startActivity(Intent intent) {
        // Intents whose data scheme matches the app's own scheme are routed internally instead of
        // started. Exceptions from starting, such as ActivityNotFoundException, are logged instead
        // of propagating.
        try {
            if (intent == null) {
                super.startActivity(intent);
                return;
            }
            Uri data = intent.getData();
            if (data != null && AppConfig.getScheme().equals(data.getScheme())) {
                intentHandler.route(intent);
                return;
            }
            super.startActivity(intent);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return;
    }

    @Override
    public void onActivityPause() {
        // inForeground is cleared before pausing, even when views do not exist yet.
        if (startupGuard.locked) {
            return;
        }
        inForeground = false;
        if (viewCreated) {
            pauseAll();
        }
        return;
    }

    public final void startLifecycle() {
        pageContainer.getLifecycle().start();
        lifecycleManager.onStart();
        return;
    }

    @Override
    public void onWindowResume() {
        if (startupGuard.locked) {
            return;
        }
        onResumeHook();
    }

    public final void stopLifecycle() {
        pageContainer.getLifecycle().stop();
        lifecycleManager.onStop();
        return;
    }

    @Override
    public void onActivityResume() {
        // The global activity and the expired-route cleanup are updated even while startupGuard is
        // locked. firstResume is cleared only after an unlocked resume.
        AMapAppGlobal.setActivity(this);
        RouteOrderCache.getInstance().cleanExpiredRoutes();
        if (startupGuard.locked) {
            return;
        }
        DomainLookup.getInstance().refreshSchedule();
        Analytics.getInstance().logMessage("onActivityResume", null);
        inForeground = true;
        if (viewCreated) {
            resumeAll();
        }
        firstResume = false;
        return;
    }

    /**
     * The focus change goes to the current page when it is an AbstractBasePage, and the immersive
     * status bar is reapplied in every case.
     */
    public final void handleWindowFocus(boolean hasFocus) {
        Page2 page = PageRegistry.getCurrentPage();
        if (page instanceof AbstractBasePage) {
            ((AbstractBasePage) page).handleWindowFocusChanged(hasFocus);
        }
        ImmersiveStatusBarUtil.onActivityFocused(this);
        return;
    }

    @Override
    public void onActivityStart() {
        if (startupGuard.locked) {
            return;
        }
        if (viewCreated) {
            startLifecycle();
        }
        return;
    }

    @Override
    public void onActivityStop() {
        if (startupGuard.locked) {
            return;
        }
        if (viewCreated) {
            stopLifecycle();
        }
        return;
    }

    public final void onResumeHook() {
    }

    /**
     * Registers at most once between unregisters, for screen off, screen on and connectivity
     * changes.
     */
    public final void registerScreenReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(screenReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Every result goes to the scheme-test module, the battery helper and the current page. Codes
     * 1008 and 1009 also go to their dedicated modules.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ModuleSchemeTest.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
        BatteryOptimizationHelper.onActivityResult(requestCode, resultCode, data);
        Page2 page = PageRegistry.getCurrentPage();
        if (page instanceof AbstractBasePage) {
            ((AbstractBasePage) page).handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1008) {
            ModuleAmapApp.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
        } else if (requestCode == 1009) {
            ModuleFloatingWindow.onActivityResult(requestCode);
        }
    }

    /**
     * The field is not cleared, so a later call removes the same listener again.
     * registerExitListener calls this before adding a new one.
     */
    public final void unregisterExitListener() {
        if (exitListener != null) {
            WatchRegistry.removeListener(exitListener);
        }
    }

    public void showNativeDialog(BatteryOptimizationHelper.ResultCallback callback) {
        BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(this, callback);
        return;
    }

    /**
     * Empty here but not final. pauseAll calls it after pausing the map.
     */
    public void stopNavigation() {
    }

    /**
     * Returning false means no search is started from this activity.
     */
    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return false;
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    /**
     * Runs on the observer's notifying thread. The message hop to permissionHandler moves the work
     * to the main looper.
     */
    private void onPermissionChanged(Observable obj, Object arg) {
        permissionHandler.postPermissionMessage(arg);
    }

    /**
     * Resolves page class names through the PageAction service.
     */
    public static class PageTypeResolver implements PageHooks.TypeResolver {
        @Override
        public Class<?> resolve(String name) {
            return ServiceLocator3.getService(PageAction.class).findPageClass(name);
        }
    }

    /**
     * Never blocks exit.
     */
    public static class FlagProvider implements PageHooks.ExitGuard {
        @Override
        public boolean isExitBlocked() {
            return false;
        }
    }

    public static class NativeLogger implements PageHooks.LogHandler {
        @Override
        public void log(String category, String channel, String msg) {
            Analytics.logEvent(category, channel, msg);
        }
    }

    /**
     * The message text is ignored; only the detail is tracked, as lifeCycleError.
     */
    public static class LifeCycleErrorHandler implements PageHooks.ErrorHandler {
        @Override
        public void onError(String errorMsg, JSONObject detail) {
            EventTracker.trackError("lifeCycleError", detail);
        }
    }

    /**
     * Attach events for pages that are not Page2 are ignored.
     */
    public static class PageAttachListener implements PageHooks.AttachListener {
        @Override
        public void onAttach(PageEvents page) {
            if (!(page instanceof Page2)) return;
            PageAttachHandler.handleAttach((Page2) page);
        }
    }

    /**
     * Runs on the main looper and holds the activity weakly, so queued tip messages do not keep a
     * destroyed activity alive. On API 30 (R) and above, tips wait 500 ms, so a permission
     * answered within that time never shows its tip.
     */
    public static class PermissionHandler extends Handler {
        public final WeakReference<NewMapActivity> activityRef;

        public PermissionHandler(NewMapActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        public void removePermissionDesc(String perStr) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // removeMessages compares obj by identity, so this drops only the queued tip that
                // is the same instance getPermissionTip returns. Below R, tips are sent at once
                // and nothing is removed from the queue.
                removeMessages(17, PermissionManager.getPermissionTip(perStr));
                PermissionManager.removePermissionTip(perStr);
            }
            NewMapActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            View nativePermDescLayoutView = activity.findViewById(R.id.native_permission_desc_layout);
            if (nativePermDescLayoutView == null) {
                return;
            }
            nativePermDescLayoutView.setVisibility(View.GONE);
        }

        public void postPermissionMessage(Object arg) {
            Message permMsg = Message.obtain();
            permMsg.what = 17;
            permMsg.obj = arg;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sendMessageDelayed(permMsg, 500L);
            } else {
                sendMessage(permMsg);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 17 whose obj is a PermissionTip is shown, and only when all three views
            // exist.
            if (msg.what != 17) {
                return;
            }
            NewMapActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            View nativePermDescLayoutView = activity.findViewById(R.id.native_permission_desc_layout);
            TextView tvPermissionName = activity.findViewById(R.id.tvPermissionName);
            TextView tvPermissionDesc = activity.findViewById(R.id.tvPermissionDesc);
            if (nativePermDescLayoutView == null || tvPermissionName == null
                    || tvPermissionDesc == null) {
                return;
            }
            Object obj = msg.obj;
            if (!(obj instanceof PermissionManager.PermissionTip)) {
                return;
            }
            PermissionManager.PermissionTip tip =
                    (PermissionManager.PermissionTip) obj;
            nativePermDescLayoutView.setVisibility(View.VISIBLE);
            tvPermissionName.setText(tip.getTitle());
            tvPermissionDesc.setText(tip.getContent());
        }
    }

    /**
     * An inner class so that cancelRoute can read the activity's routeRequests. Its constructor
     * stores it in the request's searchListener.
     */
    public class RouteSearchListener implements RouteSearch.OnRouteSearchListener {
        public RouteOverlay driveRoute;
        public RouteOverlayOptions2 routeRequest;
        public AMap map;

        public RouteSearchListener(RouteOverlayOptions2 request, AMap mapRef) {
            this.routeRequest = request;
            request.searchListener = this;
            this.map = mapRef;
        }

        /**
         * The request is flagged only while routeRequests is non-empty. Once done, it makes a
         * later onDriveRouteSearched return. A route already drawn is cleared.
         */
        public void cancelRoute() {
            if (routeRequests.size() > 0) {
                if (routeRequest != null) {
                    routeRequest.cancelled = true;
                    routeRequest.done = true;
                }
            }
            if (driveRoute != null) {
                driveRoute.clearOverlays();
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int error) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int error) {
            // Results for cancelled or finished requests are dropped, as are null results and
            // results with no paths.
            if (routeRequest == null || routeRequest.done) {
                return;
            }
            if (result == null) {
                return;
            }
            if (result.getPaths() == null || result.getPaths().isEmpty()) {
                return;
            }
            // Only the first path is drawn: the traffic line, the endpoint and spot markers and
            // the AJX markers, in that order. The camera then fits the polylines inside the
            // request's padding.
            DrivePath path = result.getPaths().get(0);
            if (path == null) {
                return;
            }
            driveRoute = new RouteOverlay(
                    map,
                    path,
                    routeRequest.origin,
                    routeRequest.destination,
                    routeRequest.originIcon,
                    routeRequest.destinationIcon,
                    routeRequest.originSpot,
                    routeRequest.destinationSpot
            );
            driveRoute.drawTraffic();
            driveRoute.showEndpointMarkers();
            driveRoute.addSpotMarkers();
            driveRoute.addAjxMarkers();
            driveRoute.zoomToPolylines(
                    routeRequest.paddingLeft,
                    routeRequest.paddingTop,
                    routeRequest.paddingRight,
                    routeRequest.paddingBottom
            );
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int error) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int error) {
        }
    }

    /**
     * Acts only on message 100 while the activity is still reachable. It shows a background toast
     * only when the top activity is a NewMapActivity and the time-check cloud flag is on. The
     * no-argument Handler constructor binds it to the looper of the thread that builds the
     * activity.
     */
    public static class BackgroundHandler extends Handler {
        public WeakReference<NewMapActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            if ((activityRef == null)
                    || (activityRef.get() == null)
                    || !(msg.what == 100)) {
                return;
            }
            Activity activity = AMapAppGlobal.getTopActivity();
            if (activity instanceof NewMapActivity
                    && CloudConfig.isCurrentTimeCheckEnabled()) {
                ToastHelper.showToast(
                        activity.getResources().getString(R.string.app_name)
                                + "已进入后台");
            }
        }

        public BackgroundHandler(NewMapActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Adds no behavior of its own. It is installed as the page lifecycle callback in
     * initFragments.
     */
    public static class EmptyCallback implements PageHooks.LifecycleCallback {
    }
}
