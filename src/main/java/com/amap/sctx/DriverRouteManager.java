package com.amap.sctx;

import android.content.Context;

import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;

import java.util.List;

/**
 * Driver-side route display of an order.
 */
public class DriverRouteManager {
    private final Context context;
    private final RouteOverlayOptions overlayOptions;
    private final SCTXNaviView naviView;
    private final AMapPrivacyStatusListener privacyStatusListener;

    /** Shows the order's route in the given navigation view; a scout route has none. */
    public DriverRouteManager(Context context, RouteOverlayOptions options, SCTXNaviView naviView,
                              AMapPrivacyStatusListener privacyStatusListener) {
        this.context = context;
        this.overlayOptions = options;
        this.naviView = naviView;
        this.privacyStatusListener = privacyStatusListener;
    }

    /** Hears the order's route events: arrivals, route calculations, the way left and errors. */
    public interface DriverRouteCallback {
        void onArriveDestination();

        void onArrivePickUpPosition();

        void onArriveWayPoint(WayPointInfo info);

        void onCalculateRouteSuccess(int[] routeIds);

        void onCalculateRouteFailure();

        void onError(int code, String msg);

        void onRouteStatusChange(float totalDistance, long totalTime, float remainingDistance, long estimatedTime);

        void onOnceOverSpeed(OnceOverSpeedInfo info);

        /** True when the listener chose the route itself. */
        boolean onSelectRoute(List<NaviPathInfo> list);
    }

    /** Hears the route chosen for the order; source 0 is the passenger's choice. */
    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int source);
    }

    /** How a navigation is started: route calculation, traffic, voice and the navigation view's dialogs. */
    public static class NaviParams {
        private boolean needCalculateRoute;
        private boolean multipleRouteNaviMode;
        private boolean trafficEnable;
        private boolean useInnerVoice;
        private boolean showExitNaviDialog;
        private boolean showRouteStrategyPreferenceView;

        public void setNeedCalculateRoute(boolean need) { needCalculateRoute = need; }
        public void setMultipleRouteNaviMode(boolean mode) { multipleRouteNaviMode = mode; }
        public void setTrafficEnable(boolean enable) { trafficEnable = enable; }
        public void setUseInnerVoice(boolean use) { useInnerVoice = use; }
        public void setShowExitNaviDialog(boolean show) { showExitNaviDialog = show; }
        public void setShowRouteStrategyPreferenceView(boolean show) { showRouteStrategyPreferenceView = show; }
    }

    /** Hears the intersection info of the route as the server sends it. */
    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionInfo info);
    }
}
