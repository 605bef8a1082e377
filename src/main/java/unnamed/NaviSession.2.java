package unnamed;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机导航订单
 */
public class NaviSession extends AbstractOrderNavigation {
    // 实例引用
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();
    /**
     * Fields below are public and are also read through static accessors from the listener, so
     * renaming one means changing both.
     */
    public List<WayPointInfo> wayPoints;
    public List<Marker> markers;
    public List<Integer> cancelledStates;
    public IAjxContext ajxPageContext;
    public int lastState;
    // 地图容器
    public RelativeLayout mapContainer;
    public RelativeLayout.LayoutParams containerParams;
    public int naviStartCount;
    public int heightPx;
    public int bottomOffset;
    public int cameraAngle;
    public CrossOverlay crossOverlay;
    public JsFunctionCallback routeCallback;
    public JsFunctionCallback crossCallback;
    public JsFunctionCallback calcCallback;
    public JsFunctionCallback endCallback;
    public JsFunctionCallback naviInfoCallback;
    public float lastSpeed;
    public long estimatedTime;
    public IAMapNaviService naviService;
    // 底部面板
    public LinearLayout bottomPanel;
    public TtsHelper ttsHelper;
    public RelativeLayout.LayoutParams animationLayoutParams;
    public int laneIndex;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback dismissCallback;
    public JsFunctionCallback paramCallback;
    public JsFunctionCallback arriveCallback;
    public int intervalState;
    /**
     * Stays null until a listener is set by code that is not shown here.
     */
    public ParallelRoadListener parallelRoadListener = null;
    public int naviState = 0;
    public boolean calcStarted = false;
    public boolean isRouteCalculating = false;
    public String routeSource = null;
    public int reportCount = 0;
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    public final HashMap<String, String> routeInfoMap = new HashMap<>();
    public boolean destroyed = false;
    public boolean arrived = false;
    public boolean cameraFollowing = false;
    public boolean calculatePointStatus = false;
    public boolean hasLane = false;
    /**
     * Default is 3. It is only declared here, so the unit follows from its name.
     */
    public int cameraRefreshSeconds = 3;
    public boolean isCameraLocked = false;
    public boolean isRouteRequested = false;
    public String calculateReason = "first_calculate_route";
    public boolean isFirstRoute = false;
    public int calcPhase = 0;
    /**
     * Starts as true before any start-navigation event arrives.
     */
    public boolean isNaviStarted = true;
    public int naviZoomMode = 1;
    public boolean isCameraSpeedShown = true;
    public boolean autoRecalc = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    // 窗口管理器
    public WindowManager windowManager = (WindowManager) nativeContext.getSystemService("window");
    public boolean isRestrictionShown = false;
    public Map<LatLng, String> pointNames = new ArrayMap<>();
    /**
     * The radius in metres used by checkPointAlert. At 0, alerts are effectively off.
     */
    public AtomicInteger alertDistance = new AtomicInteger(0);
    /**
     * Holds the path id of the latest successful route calculation. checkPointAlert compares it
     * with alertPathId.
     */
    public AtomicLong currentPathId = new AtomicLong(0L);
    public AtomicLong alertPathId = new AtomicLong(0L);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    // 区域多边形
    public Polygon areaPolygon = null;
    public BitmapDescriptor arrowIcon = null;
    public int mapType = 0;
    public int lastSegment = 0;
    public int cameraCount = 0;
    public int elevatedCount = 0;
    public int errorCount = 0;
    public int cameraMode = 0;
    public int lastManeuverId = 0;
    public long lastNaviTime = 0L;
    public NaviInfo lastNaviInfo = null;
    public Bitmap maneuverBitmap = null;
    /**
     * -9999 marks that no maneuver icon has been received yet.
     */
    public int lastIconType = -9999;
    public boolean isGpsWeak = false;
    /**
     * Kept as a String, not a number.
     */
    public String cameraIndex = "0";
    public AMapNaviLocation lastLocation = null;
    public SessionHelper sessionHelper = new SessionHelper(this);
    public View cameraContainer = null;

    // 监听实例
    public NaviListener naviListener = new NaviListener() {
        // 位置接近提醒点时回调并移除该点
        public final void checkPointAlert(AMapNaviLocation location) {
            try {
                Long time = location.getTime();
                // Fixes shorter than 1000 ms after the last stored time only refresh that time and
                // skip the check. Only skipped fixes store a time, so a steady stream under one
                // second apart keeps sliding the window and may never run the check.
                if ((time - getLastLocationTime(NaviSession.this).get()) < 1000L) {
                    getLastLocationTime(NaviSession.this).set(time);
                    return;
                }
                if (getPointNames(NaviSession.this) == null || getPointNames(NaviSession.this).size() <= 0) {
                    return;
                }
                // Alert points are tied to the path they were set for. After a reroute changes
                // currentPathId, no alert fires until alertPathId is set to match.
                if (getAlertPathId(NaviSession.this).get() != getCurrentPathId(NaviSession.this).get()) {
                    return;
                }
                Iterator<Map.Entry<LatLng, String>> iterator = getPointNames(NaviSession.this).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<LatLng, String> next = iterator.next();
                    LatLng key = next.getKey();
                    NaviLatLng naviLatLng = location.getCoord();
                    LatLng latLng1 = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    LatLng latLng2 = key;
                    LatLng latLng3 = latLng1;
                    // Straight-line distance in metres, truncated to int. With alertDistance at 0,
                    // no point can ever match, since distance < 0 is never true.
                    float lineDistance = AMapUtils.calculateLineDistance(latLng2, latLng3);
                    int distance = (int) lineDistance;
                    int alertRange = getAlertDistance(NaviSession.this).get();
                    boolean isDistanceOk = distance < alertRange;
                    // A point is removed only when a callback exists to receive it. Without a
                    // callback, points stay in the map and can fire later.
                    if (isDistanceOk && getPointAlertCallback(NaviSession.this) != null) {
                        getPointAlertCallback(NaviSession.this).callback(next.getValue());
                        // Only the first matching point fires per fix. Removing it through the
                        // iterator avoids a ConcurrentModificationException, and break ends the
                        // loop right after.
                        iterator.remove();
                        break;
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // 显示路口图
        @Override
        public void showCross(AMapNaviCross crossInfo) {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 1);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // 显示路口图
            NaviSession.this.showCrossImage(crossInfo, "1");
        }

        @Override
        public void hideCross() {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 0);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // 隐藏路口图
            NaviSession.this.showCrossImage(null, "0");
        }

        @Override
        public void showLaneInfo(AMapLaneInfo bean) {
            // 显示车道信息
            NaviSession.this.showDriveWayImage(bean, "1");
        }

        @Override
        public void hideLaneInfo() {
            // 隐藏车道信息
            NaviSession.this.showDriveWayImage(null, "0");
        }

        @Override
        public void showModeCross(AMapModelCross crossInfo) {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 1);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // The cross callback above is notified even when navi events are not dispatched. Only
            // the overlay drawing is gated.
            if (!NaviSession.this.dispatchNaviEvents) {
                return;
            }
            try {
                // The previous overlay is removed before adding a new one, so at most one cross
                // overlay stays on the map.
                CrossOverlay overlay = getCrossOverlay(NaviSession.this);
                if (overlay != null) {
                    getCrossOverlay(NaviSession.this).remove();
                }
                // 添加路口模型图层
                setCrossOverlay(NaviSession.this,
                        getGuideView(NaviSession.this).getMapView().getMap()
                                .addCrossOverlay(new CrossOverlayOptions().setAttribute(getCrossAttr(NaviSession.this))
                                        .setRes(BitmapFactory.decodeResource(NaviSession.this.nativeContext.getResources(),
                                                R.drawable.amap_navi_vector3d_arrow_in))));
                // 设置图像模式
                getCrossOverlay(NaviSession.this).setImageMode(true);
                // Image data is set before the listener is attached. If generation finishes
                // synchronously, that result could be missed.
                getCrossOverlay(NaviSession.this).setData(crossInfo.getPicBuf1());
                getCrossOverlay(NaviSession.this).setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener() {
                    @Override
                    public void onGenerateComplete(Bitmap bitmap, int code) {
                        // 图片生成成功后显示路口模型图
                        if (getNaviHandler(NaviSession.this) != null && 0 == code) {
                            NaviSession.this.showModeCrossImage(bitmap, "1");
                        }
                    }
                });
            } catch (Throwable e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void hideModeCross() {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 0);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            NaviSession.this.showModeCrossImage(null, "0");
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        // 电子眼信息更新
        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
            // Both the fixed-camera and interval views are hidden when the camera view is
            // disabled.
            if (!NaviSession.this.showCameraView) return;
            // While an interval (section) camera is active, its display takes over and
            // fixed-camera updates are ignored.
            if (isIntervalCameraActive(NaviSession.this)) return;
            if (cameraInfos == null || cameraInfos.length == 0) return;
            for (int i = 0, size = cameraInfos.length; i < size; i++) {
                AMapNaviCameraInfo cameraInfo = cameraInfos[i];
                int cameraType = cameraInfo.getCameraType();
                int cameraSpeed = cameraInfo.getCameraSpeed();
                int cameraDistance = cameraInfo.getCameraDistance();
                // 处理测速电子眼
                if (cameraType == 0 || cameraType == 10) {
                    setCameraSpeedLimit(NaviSession.this, cameraSpeed);
                    // This return ends the whole loop, not just this camera, when the view is
                    // absent.
                    if (TrafficViewManager.getInstance().getCameraView() == null) return;
                    TextView text = TrafficViewManager.getInstance().getCameraView().getmTextView();
                    View circleView = TrafficViewManager.getInstance().getCameraView().getmCircleView();
                    // The speed is compared with the limit that was just stored for this camera.
                    if (getCurrentSpeed(NaviSession.this) > getCameraSpeedLimit(NaviSession.this)) {
                        // 超速
                        setOverSpeedTime(NaviSession.this, System.currentTimeMillis());
                        // 显示超速提示
                        if (cameraDistance <= 500 && !isOverSpeedShown(NaviSession.this)) {
                            text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getWarningTextColor()));
                            text.setBackground(TrafficViewManager.getInstance().createBackground(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getWarningBgColor()));
                            circleView.setVisibility(View.VISIBLE);
                            TrafficViewManager.getInstance().startScaleAnimation(circleView, 1.14f);
                            setOverSpeedShown(NaviSession.this, true);
                            setNormalSpeedShown(NaviSession.this, false);
                            try {
                                setCameraEventState(NaviSession.this, 0);
                                JSONObject cameraJson = new JSONObject();
                                cameraJson.put("type", 14);
                                JSONObject cameraObj = new JSONObject();
                                cameraObj.put("value", "0");
                                cameraJson.put("data", cameraObj);
                                RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                            } catch (JSONException e) {
                                Logger2.logException(e);
                            }
                        }
                        continue;
                    }
                    // The flag makes the restore to normal style and its event run once, not on
                    // every update.
                    if (isNormalSpeedShown(NaviSession.this)) continue;
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getNormalTextColor()));
                    // 恢复正常样式
                    text.setBackground(TrafficViewManager.getInstance().createBackground(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getNormalBgColor()));
                    circleView.setVisibility(View.GONE);
                    circleView.clearAnimation();
                    setOverSpeedShown(NaviSession.this, false);
                    setNormalSpeedShown(NaviSession.this, true);
                    try {
                        setCameraEventState(NaviSession.this, 0);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "0");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }

        // 区间测速信息更新
        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int state) {
            if (!NaviSession.this.showCameraView) return;
            // State 0 is ignored entirely. Camera data is not even cached.
            if (0 == state) return;
            if (aMapNaviCameraInfo != null) {
                setIntervalAverageSpeed(NaviSession.this, aMapNaviCameraInfo.getAverageSpeed());
                setIntervalCameraType(NaviSession.this, aMapNaviCameraInfo.getCameraType());
                setIntervalRemainDistance(NaviSession.this, aMapNaviCameraInfo.getIntervalRemainDistance());
                setReasonableSpeed(NaviSession.this, aMapNaviCameraInfo.getReasonableSpeedInRemainDist());
            }
            if (aMapNaviCameraInfo1 != null) {
                setNextIntervalRemainDistance(NaviSession.this, aMapNaviCameraInfo1.getIntervalRemainDistance());
            }

            // State 1 only caches the values set above and does not touch the view.
            if (state == 1) {
                return;
            } else if (state == 2) {
                // The interval display starts only for camera type 8 with a positive average
                // speed. Otherwise state 2 leaves the view unchanged.
                if (8 == getIntervalCameraType(NaviSession.this) && getIntervalAverageSpeed(NaviSession.this) > 0) {
                    setIntervalCameraActive(NaviSession.this, true);
                } else {
                    return;
                }
                if (TrafficViewManager.getInstance().getCameraView() == null) return;
                // The two branches are guarded by shown flags, so each style switch, along with
                // its event value "1", happens once per change.
                if (getIntervalAverageSpeed(NaviSession.this) > getReasonableSpeed(NaviSession.this)
                        && !isOverSpeedSectionShown(NaviSession.this)) {
                    // 平均速度超过合理速度，显示区间超速样式
                    View circleView = TrafficViewManager.getInstance().getCameraView().getmCircleView();
                    if (circleView.getVisibility() == View.VISIBLE) {
                        circleView.setVisibility(View.GONE);
                        circleView.clearAnimation();
                    }

                    TextView text = TrafficViewManager.getInstance().getCameraView().getmTextView();
                    TextView residueDistanceText = TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText();
                    RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getCameraView().getmRoundRectLayout();
                    RelativeLayout animationLayout = TrafficViewManager.getInstance().getCameraView().getAnimationLayout();
                    roundRectLayout.setAlpha(1.0F);
                    animationLayout.setAlpha(1.0F);
                    roundRectLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getOverSpeedLayoutColor()));
                    animationLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getOverSpeedLayoutColor()));
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getWarningTextColor()));
                    // At 1000 m or more the unit label switches to kilometres. For example, 1500
                    // reads as km and 999 as metres.
                    if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                        residueDistanceText.setText("剩余公里");
                    } else {
                        residueDistanceText.setText("剩余米");
                    }
                    text.setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                    text.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                    text.setBackground(TrafficViewManager.getInstance().createBackground(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getOverSpeedBgColor()));

                    if (roundRectLayout.getVisibility() == View.GONE) {
                        TrafficViewManager.getInstance().getCameraView().getSectionParentLayout().setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().expandSection(roundRectLayout, TrafficViewManager.getInstance().getSectionLayoutSize(), animationLayout);
                    }

                    // The pulse animation starts only when the section is not marked idle. State 3
                    // sets idle to true and the normal branch sets it back to false.
                    if (animationLayout.getVisibility() == View.GONE && !TrafficViewManager.getInstance().isSectionIdle()) {
                        animationLayout.setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().startScaleAnimation(animationLayout, 1.07F);
                    }
                    setNormalSectionShown(NaviSession.this, false);
                    setOverSpeedSectionShown(NaviSession.this, true);

                    try {
                        setCameraEventState(NaviSession.this, 1);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "1");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                } else if (getIntervalAverageSpeed(NaviSession.this) <= getReasonableSpeed(NaviSession.this)
                        && !isNormalSectionShown(NaviSession.this)) {
                    // 平均速度未超过合理速度，显示区间正常样式
                    View circleView = TrafficViewManager.getInstance().getCameraView().getmCircleView();
                    if (circleView.getVisibility() == View.VISIBLE) {
                        circleView.setVisibility(View.GONE);
                        circleView.clearAnimation();
                    }

                    // Clears idle so a later overspeed can start the pulse animation.
                    TrafficViewManager.getInstance().setSectionIdle(false);
                    TextView text = TrafficViewManager.getInstance().getCameraView().getmTextView();
                    TextView residueDistanceText = TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText();
                    RelativeLayout animationLayout = TrafficViewManager.getInstance().getCameraView().getAnimationLayout();
                    RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getCameraView().getmRoundRectLayout();
                    roundRectLayout.setAlpha(0.8F);
                    roundRectLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getNormalLayoutColor()));
                    animationLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getNormalLayoutColor()));
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getNormalTextColor()));
                    text.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                    if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                        residueDistanceText.setText("剩余公里");
                    } else {
                        residueDistanceText.setText("剩余米");
                    }
                    text.setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                    text.setBackground(TrafficViewManager.getInstance().createBackground(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getSectionBgColor()));

                    if (animationLayout.getVisibility() == View.VISIBLE) {
                        animationLayout.setVisibility(View.GONE);
                        animationLayout.clearAnimation();
                    }

                    if (roundRectLayout.getVisibility() == View.GONE) {
                        TrafficViewManager.getInstance().getCameraView().getSectionParentLayout().setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().expandSection(roundRectLayout, TrafficViewManager.getInstance().getSectionLayoutSize(), null);
                    }
                    setNormalSectionShown(NaviSession.this, true);
                    setOverSpeedSectionShown(NaviSession.this, false);

                    try {
                        setCameraEventState(NaviSession.this, 1);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "1");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
                // This runs for every state-2 update, even when neither style branch fired, so the
                // speed and distance values stay current.
                TrafficViewManager.getInstance().getCameraView().getmTextView().setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                // The tip text shows the next section's remaining distance, not the current one.
                TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceTip().setText(RouteMapUtils.formatKmValue(getNextIntervalRemainDistance(NaviSession.this)));
                if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                    if (!TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText().getText().equals("剩余公里")) {
                        TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText().setText("剩余公里");
                    }
                } else {
                    if (!TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText().getText().equals("剩余米")) {
                        TrafficViewManager.getInstance().getCameraView().getSectionResidueDistanceText().setText("剩余米");
                    }
                }
                return;
            } else if (state != 3) {
                return;
            } else {
                // 区间测速结束，复位状态与视图
                setNormalSectionShown(NaviSession.this, false);
                setOverSpeedSectionShown(NaviSession.this, false);
                setIntervalCameraActive(NaviSession.this, false);
                setOverSpeedTime(NaviSession.this, 0L);
                setOverSpeedShown(NaviSession.this, false);
                setNormalSpeedShown(NaviSession.this, false);
                TrafficViewManager.getInstance().setSectionIdle(true);
                // The flags are reset before this null check, so state is cleared even without a
                // view.
                if (TrafficViewManager.getInstance().getCameraView() == null) return;
                TextView text = TrafficViewManager.getInstance().getCameraView().getmTextView();
                text.setPadding(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(10.0F));
                text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getNormalTextColor()));
                text.setBackground(TrafficViewManager.getInstance().createBackground(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getNormalBgColor()));
                RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getCameraView().getmRoundRectLayout();
                if (roundRectLayout.getVisibility() == View.VISIBLE) {
                    TrafficViewManager.getInstance().collapseSection(roundRectLayout, TrafficViewManager.getInstance().getSectionLayoutSize());
                }
                RelativeLayout animationLayout = TrafficViewManager.getInstance().getCameraView().getAnimationLayout();
                if (animationLayout.getVisibility() == View.VISIBLE) {
                    animationLayout.setVisibility(View.GONE);
                }
                animationLayout.clearAnimation();
                try {
                    setCameraEventState(NaviSession.this, 0);
                    JSONObject cameraJson = new JSONObject();
                    cameraJson.put("type", 14);
                    JSONObject cameraObj = new JSONObject();
                    cameraObj.put("value", "0");
                    cameraJson.put("data", cameraObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
        }

        // 偏航重新算路
        @Override
        public void onReCalculateRouteForYaw() {
            // 通知 Ajx 需要重新算路
            try {
                JSONObject data = new JSONObject();
                data.put("source", "driveManager.Yaw");
                data.put("order_id", NaviSession.this.getId());
                // Only notifies the Ajx side. No recalculation starts here.
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", data.toString());
                NaviCallbackManager.getInstance().notifyNaviState("RecalculateRouteForYaw", null);
                ArrayMap<String, String> postMap = new ArrayMap<>();
                postMap.put("source", "driveManager.Yaw");
                postMap.put("order_id", NaviSession.this.getId());
                Analytics.logEvent("sdk", "NaviNeedRecalculate", postMap);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void onTrafficFacilityInfo(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        }

        @Override
        public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        // 服务区更新
        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        // 播报导航语音
        @Override
        public void onGetNavigationText(int type, String text, String soundId) {
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "navigationText");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("soundStr", text);
            postMap.put("soundId", soundId);
            postMap.put("isInNavi", NaviSession.this.isNaviRunning() + "");
            // The state flags are logged before any early return, so every TTS request is recorded
            // even if it is not played.
            postMap.put("isPlaySound", isPlaySound(NaviSession.this) + "");
            postMap.put("hasDestroy", isDestroyed(NaviSession.this) + "");
            postMap.put("isNaviQuietMode", isNaviQuietMode(NaviSession.this) + "");
            postMap.put("DriverRouteManager", getDriverRouteManager(NaviSession.this) + "");
            Analytics.logEvent("sdk", "sdk_playTTS", postMap);
            boolean audioInQueue = CloudConfig.isAudioInQueueEnabled();
            // Spoken texts that mention alternate routes are tracked separately for analytics.
            if (text.contains("备选路线")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content", text);
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("orderState", NaviSession.this.getOrderState());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
                EventTracker.track("dri-Navigation", "Broadcast", jsonObject);
            }
            // Nothing is spoken after the session is destroyed. Only the logging above still
            // happens.
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            String playSound = RouteOrderCache.getInstance().getMapStore().getString("playsound", "");
            // A stored playsound value of "3" means quiet mode, and nothing is spoken while it is
            // on.
            getTtsHelper(NaviSession.this).setQuietMode("3".equals(playSound));
            if (getTtsHelper(NaviSession.this).isQuietMode()) {
                return;
            }
            if (NaviSession.this.passengerWay) {
                // For passenger-way orders, the generic via-point word is replaced with the first
                // waypoint's routeTag when that entry is valid.
                if (items != null && items.size() > 0) {
                    WayPointData wayPointData = items.get(0);
                    if (wayPointData.isValid && text.contains("途经点")) {
                        String way = wayPointData.routeTag;
                        text = text.replace("途经点", way);
                    }
                }
            }
            // Path used when navigation is neither running nor in path-find mode.
            if (!(NaviSession.this.isNaviRunning() || NaviSession.this.isPathFindMode())) {
                if (isPlaySound(NaviSession.this)) {
                    boolean startFlag = text.contains("开始导航") || text.contains("准备出发");
                    // orderInfoMap marks that the start prefix was already added for this order
                    // id, so "开始导航," is prepended at most once per order.
                    if (!startFlag && getOrderInfoMap(NaviSession.this).get(NaviSession.this.getId()) == null) {
                        getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), "开始导航");
                        text = "开始导航," + text;
                    }
                    if (audioInQueue) {
                        SpeechBridge.getInstance().speak(text, soundId);
                    } else {
                        SpeechBridge.getInstance().speak(text);
                    }
                    return;
                }
                // When sound is off, only start or departure texts are kept. They are stored in
                // routeInfoMap to be played later, and nothing is spoken now.
                if (!text.contains("开始导航") && !text.contains("准备出发")) {
                    return;
                }
                getRouteInfoMap(NaviSession.this).remove(NaviSession.this.getId());
                // Strips a leading comma left from concatenation. For example, ",准备出发" becomes
                // "准备出发".
                if (text.startsWith(",准备出发") || text.startsWith(",开始导航")) {
                    text = text.substring(1);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("soundStr", text);
                    jsonObject.put("soundId", soundId);
                    getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                return;
            }
            // The first text for an order gets the start prefix unless it already is a start or
            // departure text.
            if (getOrderInfoMap(NaviSession.this).get(NaviSession.this.getId()) == null) {
                if (!text.contains("开始导航") && !text.contains("准备出发")) {
                    getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), "开始导航");
                    text = "开始导航," + text;
                }
                else {
                    // A departure text already stored for this order suppresses repeats.
                    if (getRouteInfoMap(NaviSession.this).containsKey(NaviSession.this.getId())) {
                        return;
                    }
                    if (text.contains("准备出发")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("soundStr", text);
                            jsonObject.put("soundId", soundId);
                            getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                        } catch (Exception e) {
                            Logger2.logException(e);
                        }
                        if (isNavigating(NaviSession.this)) {
                            return;
                        }
                    } else if (text.contains("开始导航")) {
                        getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), text);
                    }
                }
            }
            else if (text.contains("准备出发")) {
                // A repeated departure text is dropped while navigating or when one is already
                // stored.
                if (isNavigating(NaviSession.this) || getRouteInfoMap(NaviSession.this).containsKey(NaviSession.this.getId())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("soundStr", text);
                    jsonObject.put("soundId", soundId);
                    getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            } else if (text.contains("开始导航")) {
                getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), text);
            }

            // The speech engine is initialised lazily, on the first text that reaches playback.
            if (!isTtsInitialized(NaviSession.this)) {
                SpeechBridge.getInstance().init();
                setTtsInitialized(NaviSession.this, true);
            }
            // The start word is stripped here, so the startsWith checks below can match only if it
            // appeared more than once.
            String textContent = text.replace("开始导航", "");

            if (RouteOrderCache.getInstance().getCurrentState() == 1) {
                if (isArrived(NaviSession.this)) {
                    if (TextUtils.equals(getRouteTipSwitch(NaviSession.this), "true") && 3 != NaviSession.this.orderType) {
                        if (textContent.startsWith("开始导航")) {
                            if (!isRouteTipPlayed(NaviSession.this)) {
                                // Inserts the current route path after the 4-character lead word.
                                // For "开始导航X" this gives "开始导航," + path + "X". The route tip is
                                // added once per session.
                                textContent = textContent.substring(0, textContent.indexOf("航") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + textContent.substring(4);
                                setRouteTipPlayed(NaviSession.this, true);
                            }
                        } else if (textContent.startsWith("准备出发")) {
                            if (!isRouteTipPlayed(NaviSession.this)) {
                                textContent = textContent.substring(0, textContent.indexOf("发") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + textContent.substring(4);
                                setRouteTipPlayed(NaviSession.this, true);
                            }
                        } else if (!isRouteTipPlayed(NaviSession.this)) {
                            textContent = textContent + RouteOrderCache.getInstance().getCurrentRoutePath();
                            setRouteTipPlayed(NaviSession.this, true);
                        }
                    }
                }
            }
            if (textContent.contains("导航结束") && NaviSession.this.isStation) {
                textContent = textContent + RouteOrderCache.getInstance().getCurrentTag();
            }

            // reportCount is passed and then advanced, so each spoken text gets a sequence number.
            String soundStr = SpeechBridge.getInstance().queryString(textContent, getReportCount(NaviSession.this));
            nextReportCount(NaviSession.this);
            // The soundId-aware queue is used only when the cloud config enables it.
            if (audioInQueue) {
                SpeechBridge.getInstance().speak(soundStr, soundId);
            } else {
                SpeechBridge.getInstance().speak(soundStr);
            }
        }

        @Override
        public void notifyParallelRoad(int state) {
        }

        // 播放提示铃声
        @Override
        public void onPlayRing(int type) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 15);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", String.valueOf(type));
                jsonObject.put("data", dataObj);
                RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        // 驾驶行为事件
        @Override
        public void onUpdateDriveEvent(AMapNaviDriveEvent aMapNaviDriveEvent) {
            if (getNaviEventCallback(NaviSession.this) == null) return;
            if (aMapNaviDriveEvent == null) return;
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("eventType", aMapNaviDriveEvent.getEventType().getValue());
                dataObj.put("eventStartTime", aMapNaviDriveEvent.getEventStartTime());
                dataObj.put("eventEndTime", aMapNaviDriveEvent.getEventEndTime());
                dataObj.put("eventLatitude", aMapNaviDriveEvent.getEventLatitude());
                dataObj.put("eventLongitude", aMapNaviDriveEvent.getEventLongitude());
                dataObj.put("eventLevel", aMapNaviDriveEvent.getEventLevel());
                dataObj.put("eventMaxSpeed", aMapNaviDriveEvent.getEventMaxSpeed());
                dataObj.put("eventMaxAcc", aMapNaviDriveEvent.getEventMaxAcc());
                jsonObject.put("callbackType", "3");
                jsonObject.put("data", dataObj);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            getNaviEventCallback(NaviSession.this).callback(jsonObject.toString());
        }

        // 算路成功
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            // The path id is updated before anything else, so point alerts match the new route
            // even when the session is already destroyed.
            AMapNaviPath naviPath = getNaviService(NaviSession.this).getNaviPath();
            long newPathId = naviPath.getPathid();
            getCurrentPathId(NaviSession.this).set(newPathId);
            int routeType = result.getCalcRouteType();
            NavInfoState.markCalculated(routeType);
            // Type 200 is excluded from this tracking. Every other calculation type is tracked.
            if (200 != routeType) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "" + routeType);
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("orderState", NaviSession.this.getOrderState());
                    EventTracker.track("dri-Navigation", "Calculatetheway", jsonObject);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
            if (checkRouteReady(NaviSession.this)) {
                // 记录本次算路原因
                if (isFirstCalculate(NaviSession.this)) {
                    setCalculateReason(NaviSession.this, "first_calculate_route");
                } else if (TextUtils.isEmpty(getCalculateReason(NaviSession.this))) {
                    setCalculateReason(NaviSession.this, routeType + "_calculate_route");
                }

                if (isFirstCalculate(NaviSession.this) || isLogEnabled(NaviSession.this)) {
                    handleRoutePath(NaviSession.this, naviPath, routeType);
                }
                // The reason is cleared after each ready result, so the next calculation derives a
                // fresh one.
                setCalculateReason(NaviSession.this, null);
            }

            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.onCalculateRouteSuccess");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("routID", "" + newPathId);
            postMap.put("CalcRouteType", "" + routeType);
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", NaviSession.this.getId());
                jsonObject.put("calType", "" + routeType);
                EventTracker.trackEvent("calRoute_End", jsonObject);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            // Analytics run even after destruction. Callbacks and state changes stop here.
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviSession.setCalcRouteSuccess(NaviSession.this, true);
            if (getCalcRouteCallback(NaviSession.this) != null) {
                getCalcRouteCallback(NaviSession.this).callback(Boolean.TRUE);
            }

            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        // 算路失败
        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {
            int errorCode = calcRouteResult.getErrorCode();
            String detail = calcRouteResult.getErrorDetail();
            int routeType = calcRouteResult.getCalcRouteType();
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "onCalculateRouteFailure");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("calcType", "" + routeType);
            postMap.put("code", "" + errorCode);
            postMap.put("msg", detail);
            Analytics.logEvent("sdk", "sdk_calc_route_fail", postMap);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("msg", detail);
                jsonObject.put("calType", routeType);
                EventTracker.trackEvent("calRouteFailCode", jsonObject);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            if (isDestroyed(NaviSession.this)) {
                return;
            }

            NaviSession.setCalcRouteSuccess(NaviSession.this, false);
            if (getCalcRouteCallback(NaviSession.this) != null) {
                getCalcRouteCallback(NaviSession.this).callback(Boolean.FALSE);
            }

            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "0");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
            if (aMapNaviRouteNotifyData == null) return;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "NaviRouteNotify");
                jsonObject.put("notifyType", aMapNaviRouteNotifyData.getNotifyType());
                jsonObject.put("reason", aMapNaviRouteNotifyData.getReason());
                Analytics.log("sdk", "sdk_onNaviRouteNotify", jsonObject.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Notify type 20 is treated as the route having been replaced. Pending alert points
            // are cleared and the new path is handled.
            boolean useRenavi = 20 == aMapNaviRouteNotifyData.getNotifyType();
            if (useRenavi && getPointNames(NaviSession.this) != null) {
                getPointNames(NaviSession.this).clear();
            }
            // 路线已变更，按新路径处理
            if (useRenavi) {
                // This runs before the destroyed check, so path handling can happen on a destroyed
                // session.
                handleRoutePath(NaviSession.this, getNaviService(NaviSession.this).getNaviPath(), 20);
            }
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            if (getNaviEventCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("isSuccess", aMapNaviRouteNotifyData.isSuccess());
                    dataObj.put("routeStatus", aMapNaviRouteNotifyData.getNotifyType());
                    dataObj.put("distance", aMapNaviRouteNotifyData.getDistance());
                    dataObj.put("lon", aMapNaviRouteNotifyData.getLongitude());
                    dataObj.put("lat", aMapNaviRouteNotifyData.getLatitude());
                    dataObj.put("roadName", aMapNaviRouteNotifyData.getRoadName());
                    dataObj.put("reason", aMapNaviRouteNotifyData.getReason());
                    dataObj.put("subTitle", aMapNaviRouteNotifyData.getSubTitle());
                    jsonObject.put("callbackType", "2");
                    jsonObject.put("data", dataObj);
                    getNaviEventCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }

        // 导航信息更新
        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (naviInfo == null) return;
            setRemainingDistance(NaviSession.this, naviInfo.getPathRetainDistance());
            setRemainingTime(NaviSession.this, naviInfo.getPathRetainTime());
            setNaviInfo(NaviSession.this, naviInfo);
            // The remaining distance and time are narrowed to int for the shared state.
            NavInfoState.setRemainingInfo((int) getRemainingDistance(NaviSession.this), (int) getRemainingTime(NaviSession.this));

            JSONArray passedViasArray = null;

            try {
                if (!NaviSession.this.passengerWay) {
                    AMapNaviToViaInfo[] toViaInfos = naviInfo.getToViaInfo();
                    if (toViaInfos != null && toViaInfos.length > 0) {
                        JSONArray viaArray = new JSONArray();
                        for (AMapNaviToViaInfo toViaInfo : toViaInfos) {
                            int distance = toViaInfo.getDistance();
                            int time = toViaInfo.getTime();
                            int index = toViaInfo.getViaIndex();
                            // Assumes the via array holds an entry at every index the engine
                            // reports. A missing entry throws, and the outer catch then drops all
                            // via data for this update.
                            JSONObject viaJson = getViaPointArray(NaviSession.this).optJSONObject(index);
                            Double viaLat = viaJson.optDouble("latitude");
                            Double viaLng = viaJson.optDouble("longitude");
                            JSONObject pointJson = new JSONObject();
                            try {
                                pointJson.put("viaLatitude", viaLat);
                                pointJson.put("viaLongitude", viaLng);
                                pointJson.put("viaDistance", distance);
                                pointJson.put("viaTime", time);
                            } catch (JSONException e) {
                                Logger2.logException(e);
                            }
                            viaArray.put(pointJson);
                        }
                        passedViasArray = viaArray;
                    }
                }
            } catch (Exception e) {
                // ignore parse error
            }

            if (getOrderStatusCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("remainingDistance", naviInfo.getPathRetainDistance());
                    jsonObject.put("estimatedTime", naviInfo.getPathRetainTime());
                    if (passedViasArray != null && passedViasArray.length() > 0) {
                        jsonObject.put("normalWayPoint", passedViasArray);
                    }

                    if (checkRouteAvailable(NaviSession.this)) {
                        appendNaviInfo(NaviSession.this, naviInfo, jsonObject);
                    }
                    getOrderStatusCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("remainingDistance", getRemainingDistance(NaviSession.this));
                    jsonObject.put("estimatedTime", getRemainingTime(NaviSession.this));
                    jsonObject.put("action", "OrderStatusJsFunctionCallback为空");
                    Analytics.log("sdk", "eta_message", jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            if (NaviSession.this.dispatchNaviEvents) {
                // lastNaviInfo is stored only when events are dispatched, so it can lag the
                // remaining values set above.
                NaviSession.this.lastNaviInfo = naviInfo;
                NaviSession.this.sendNaviInfo(naviInfo);
            }
        }

        // GPS 信号弱
        @Override
        public void onGpsSignalWeak(boolean gpsStatus) {
            Analytics.log("sdk", "gps", "gpsWeak: " + gpsStatus + " cb: " + getGpsWeakCallback(NaviSession.this) + " has: " + isDestroyed(NaviSession.this));
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            if (getGpsWeakCallback(NaviSession.this) != null) {
                getGpsWeakCallback(NaviSession.this).callback(gpsStatus);
            }

            if (NaviSession.this.dispatchNaviEvents) {
                NaviSession.this.isGpsWeak = gpsStatus;
                NaviSession.this.notifyGpsWeak(gpsStatus);
            }
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
        }

        // 位置更新
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Location is ignored until the navi service exists. Point alerts run whether or not
            // events are dispatched.
            if (location != null && getNaviService(NaviSession.this) != null) {
                if (NaviSession.this.dispatchNaviEvents) {
                    NaviSession.this.lastLocation = location;
                    NaviSession.this.updateSpeed(location);
                }
                // 检查是否接近提醒点
                checkPointAlert(location);
            }
        }

        // 转向图标更新
        @Override
        public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
            NaviSession.this.lastIconType = iconType;
            NaviSession.this.maneuverBitmap = iconBitmap;
            // 更新转向提示图标
            NaviSession.this.updateTurnTipIcon(iconType, iconBitmap);
        }

        @Override
        public void onArriveDestination() {
            // 到达目的地，停止导航
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.arriveDestination");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            // The layout is reset and onStopNavi is sent even for a destroyed session. Only
            // onArriveDestination and the type-10 event are skipped.
            NaviSession.this.resetLayout();
            NaviCallbackManager.getInstance().notifyNaviState("onStopNavi", null);
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onArriveDestination", null);

            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onArrivedWayPoint(int i) {
            // 到达途经点
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.arrivedWay");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
        }

        @Override
        public void onStartNavi(int i) {
            // 开始导航
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "onStartNavi");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_onStartNavi", postMap);
        }

        // 导航初始化成功
        @Override
        public void onInitNaviSuccess() {
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onInitNaviSuccess", null);
        }

        // 导航初始化失败
        @Override
        public void onInitNaviFailure() {
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "initNaviFailure");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onInitNaviFailure", null);
        }

        // 拥堵触发重新算路
        @Override
        public void onReCalculateRouteForTrafficJam() {
            try {
                JSONObject data = new JSONObject();
                data.put("source", "driveManager.trafficJam");
                data.put("order_id", NaviSession.this.getId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", data.toString());
                ArrayMap<String, String> postMap = new ArrayMap<>();
                postMap.put("source", "driveManager.trafficJam");
                postMap.put("order_id", NaviSession.this.getId());
                Analytics.logEvent("sdk", "NaviNeedRecalculate", postMap);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void onDrawOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void onNextManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
        }

        @Override
        public void onRemoveOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onUpdateOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        }
    };
}
