/*
 * Shows a passenger's view of a ride order on an AMap map and keeps a tip bubble above the car
 * marker up to date. A PassengerRouteManager owns the start, end and car markers and the live
 * route. This class feeds it order data, positions and state changes, and gets distance, duration
 * and errors back through callbacks. Numeric codes passed to setOrderState pick one of three
 * OrderStage values and an orderStatus number, and these decide which text refreshTip writes into
 * the inflated tip layout. Redraws go through requestRefresh, which posts to a main-looper
 * handler. Before pickup, showInitDriveRoute can fetch a one-off driving route between the two
 * points and draw it apart from the manager.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.AMapPrivacyStatusListener;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.SCTXTestConfig;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerRideOverlay extends BaseOrderOverlay {
    /**
     * Owns the start, end and car markers; destroy sets it to null, after which the report
     * methods, onComplete and the info-window helpers skip their work.
     */
    public PassengerRouteManager routeManager;
    /**
     * Receives the error JSON built in onError; setCallback sets it, and
     * removeDriverRouteChangeCallback and destroy clear it.
     */
    public JsFunctionCallback callback;
    public LinearLayout tipLayout;
    public View statusContainer;
    public TextView priceText;
    public TextView timeText;
    public TextView distanceText;

    /**
     * Chooses the branch refreshTip renders; starts at WAIT_CAR and changes only through setStage.
     */
    public PassengerRideOverlay.OrderStage stage;
    /**
     * Zero counts as no price: refreshTip then shows "--" and hides the price row and divider.
     */
    public double price;
    /**
     * Last remaining distance and time from onRouteStatusChange; only the WAIT_CAR and IN_CAR tips
     * read them.
     */
    public float distance;
    public long duration;
    /**
     * Progress number given to the route manager: 0 at first, then 1, 2 and 3 from reportPickup,
     * reportWaiting and reportStartService, and 4 from onComplete. Only the value 0 is tested
     * here, to choose between the pre-pickup route and the manager's own zoom.
     */
    public int orderStatus;
    /**
     * Listener lists keyed by event index; only index 1 is read, by the info-window click
     * listener.
     */
    public Map<Integer, List<JsFunctionCallback>> callbacksByType;
    /**
     * Last code accepted by setOrderState; it starts at 0, so a first call with 0 is ignored.
     */
    public int stageCode;
    public LatLng startPoint;
    public LatLng endPoint;
    /**
     * Compared with System.currentTimeMillis, so it is used as epoch milliseconds; -1 means not
     * set.
     */
    public long waitStartTime;
    public TextView tipText;
    public PassengerRideOverlay.TipRefreshHandler refreshHandler;
    public LinearLayout tipContainer;
    public View priceRow;
    public View tipDivider;
    public View taxiView;
    public RouteSearch routeSearch;
    /**
     * Pre-pickup drive route built from a RouteSearch result; while it is non-null,
     * showInitDriveRoute starts no new search.
     */
    public DrivePathOverlay routeOverlay;
    /**
     * True while a search from showInitDriveRoute may still be answered; the listener uses only
     * results that arrive while it is set.
     */
    public boolean routeSearching;
    /**
     * Accepts a result only when the code is 1000, no overlay exists yet and a search is still
     * pending. Clearing the flag before drawing means duplicate answers and answers that arrive
     * after hideInitDriveRoute are dropped. Only the first path is drawn, and an empty path list
     * leaves no overlay.
     */
    public RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public synchronized void onDriveRouteSearched(DriveRouteResult result, int code) {
            if (code == 1000 && PassengerRideOverlay.this.routeOverlay == null && PassengerRideOverlay.this.routeSearching) {
                PassengerRideOverlay.this.routeSearching = false;
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    DrivePath path = result.getPaths().get(0);
                    if (path == null) {
                        return;
                    }
                    PassengerRideOverlay.this.routeOverlay = new DrivePathOverlay(PassengerRideOverlay.this.map, path,
                            PassengerRideOverlay.this.startPoint, PassengerRideOverlay.this.endPoint);
                    PassengerRideOverlay.this.routeOverlay.addToMap();
                    // Before pickup with serviceType 3 the camera centres on the pickup point at
                    // zoom 16 instead of fitting the route, the same rule as in setViewBounds and
                    // reportOrderCreate.
                    if (PassengerRideOverlay.this.orderStatus == 0 && PassengerRideOverlay.this.serviceType == 3) {
                        PassengerRideOverlay.this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(PassengerRideOverlay.this.startPoint, 16.0F));
                        return;
                    }
                    PassengerRideOverlay.this.routeOverlay.zoomToPolylines(PassengerRideOverlay.this.routeOverlayOptions.getMarginLeft(),
                            PassengerRideOverlay.this.routeOverlayOptions.getMarginTop(),
                            PassengerRideOverlay.this.routeOverlayOptions.getMarginRight(),
                            PassengerRideOverlay.this.routeOverlayOptions.getMarginBottom());
                }
            }
        }

        // Only drive queries are issued, so the other result kinds are ignored.
        @Override
        public void onBusRouteSearched(BusRouteResult result, int code) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int code) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int code) {
        }
    };

    /**
     * The order of steps matters: the views and handler come first, then the manager, and only
     * then are the base class values replayed into it.
     */
    public PassengerRideOverlay(IAjxContext ajxContext, AMap aMap, String id) {
        super(ajxContext, aMap, false, id);
        this.startPoint = null;
        this.endPoint = null;
        this.waitStartTime = -1L;
        this.stage = PassengerRideOverlay.OrderStage.WAIT_CAR;
        this.callbacksByType = new HashMap();
        this.orderStatus = 0;
        // Bound to the main looper so refreshTip always touches views on the UI thread, whatever
        // thread calls requestRefresh.
        this.refreshHandler = new PassengerRideOverlay.TipRefreshHandler(this, Looper.getMainLooper());
        // Runs before the manager is built so the info window adapter is already on
        // routeOverlayOptions when those options are handed to the manager.
        this.initViews();
        // Any build type other than "publish" turns on the SDK test configuration.
        if (!"publish".equals(AppConfig.getBuildType())) {
            SCTXTestConfig.setTestEnable(true, 1);
        }

        this.routeManager = new PassengerRouteManager(this.nativeContext, this.map, this.routeOverlayOptions, new AMapPrivacyStatusListener() {
            @Override
            public void privacyStatusCallback(boolean b) {
            }
        });
        this.routeManager.setViewMode(0);
        // setOrder calls reportOrderCreate, which uses routeManager directly, so it must follow
        // the manager's creation.
        this.setOrder(this.orderProperty, this.pickUpPos, this.endPos);
        // If the base class state equals the initial stageCode of 0, this call does nothing.
        this.setOrderState(this.orderState);
        this.setViewBounds(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        // -1 is the unset value, so only a real arrival time is passed on as the wait start.
        if (this.driverArriveTime != -1L) {
            this.setDriverArriveTime(this.driverArriveTime);
        }

        // Sends chosen route errors to callback as JSON. 1014 adds the manager's start point as
        // BeginPoint, 1015 adds the end point as EndPoint and 1016 sends only the type. Other
        // types, or a null callback, send nothing. A JSONException is logged, and whatever was
        // already put is still sent.
        this.routeManager.setPassengerOverlayRouteCallback(new PassengerRouteManager.PassengerRouteCallback() {
            @Override
            public void onError(int type, String s) {
                if (PassengerRideOverlay.this.callback != null) {
                    JSONObject result;
                    JSONObject point;
                    if (type == 1014) {
                        result = new JSONObject();

                        try {
                            result.put("type", type);
                            point = new JSONObject();
                            point.put("lat", PassengerRideOverlay.this.routeManager.getStartPoint().latitude);
                            point.put("lon", PassengerRideOverlay.this.routeManager.getStartPoint().longitude);
                            result.put("BeginPoint", point);
                        } catch (JSONException e) {
                            Logger2.logException(e);
                        }

                        PassengerRideOverlay.this.callback.callback(result.toString());
                    } else if (type == 1015) {
                        result = new JSONObject();

                        try {
                            result.put("type", type);
                            point = new JSONObject();
                            point.put("lat", PassengerRideOverlay.this.routeManager.getEndPoint().latitude);
                            point.put("lon", PassengerRideOverlay.this.routeManager.getEndPoint().longitude);
                            result.put("EndPoint", point);
                        } catch (JSONException e) {
                            Logger2.logException(e);
                        }

                        PassengerRideOverlay.this.callback.callback(result.toString());
                    } else if (type == 1016) {
                        result = new JSONObject();

                        try {
                            result.put("type", type);
                        } catch (JSONException e) {
                            Logger2.logException(e);
                        }

                        PassengerRideOverlay.this.callback.callback(result.toString());
                    }
                }
            }

            @Override
            public void onRouteStatusChange(int i, float v, long l, float v1, long l1) {
                // Only the last two values are kept, as remaining distance and duration for the
                // tip text, and each update triggers a redraw.
                PassengerRideOverlay.this.distance = v1;
                PassengerRideOverlay.this.duration = l1;
                PassengerRideOverlay.this.requestRefresh();
            }

            @Override
            public void onDriverPositionChange(LatLng latLng) {
            }
        });
        ((Marker) this.routeManager.getCarMarker()).setClickable(false);
        // Markers ignore taps, and the car gets z-index 200 so it draws above the start and end
        // markers at 1.
        this.routeManager.getStartPointMarker().setClickable(false);
        this.routeManager.getEndPointMarker().setClickable(false);
        this.routeManager.getStartPointMarker().setZIndex(1.0F);
        this.routeManager.getEndPointMarker().setZIndex(1.0F);
        ((Marker) this.routeManager.getCarMarker()).setZIndex(200.0F);
    }

    /**
     * Removing the pending message first makes a burst of calls collapse into one refresh, and
     * restarts the TO_CAR tick instead of adding a second one.
     */
    public void requestRefresh() {
        this.refreshHandler.removeMessages(0);
        this.refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Runs on the main looper through TipRefreshHandler. Distance is in metres and duration in
     * seconds, as consumed below. In TO_CAR it reschedules itself every second until the stage
     * changes or destroy clears the messages.
     */
    public void refreshTip() {
        String distanceString;
        distanceString = null;
        String timeString = null;
        // Text is built only for the stages that show it; in TO_CAR both strings stay null and are
        // not read.
        if (this.stage == PassengerRideOverlay.OrderStage.WAIT_CAR || this.stage == PassengerRideOverlay.OrderStage.IN_CAR) {
            float d = this.distance;
            long t = this.duration;
            // Example: 850 gives the whole metre count 850, while 1500 is shown in kilometres with
            // one decimal as 1.5.
            if (d < 1000.0F) {
                distanceString = (int) d + "米";
            } else {
                distanceString = new DecimalFormat("0.0").format(d / 1000.0F) + "公里";
            }

            // Anything under a minute shows as 1 minute; longer times truncate, so 119 seconds
            // shows 1 and 600 shows 10.
            if (t < 60L) {
                timeString = 1 + "分钟";
            } else if (t >= 60L && t < 3600L) {
                timeString = (int) (t / 60L) + "分钟";
            } else {
                // The cast applies to t before the %, so 3725 gives 3725 % 3600 = 125, then 125 /
                // 60 = 2, shown as 1 hour and 2 minutes; 7200 gives 0 minutes and drops the minute
                // part.
                int min = (int) t % 3600 / 60;
                timeString = (int) (t / 3600L) + "小时" + (min > 0 ? min + "分钟" : "");
            }
        }

        // One colour span object serves whichever label this pass sets; each branch colours only
        // the leading label characters of its text.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-7434610);
        switch(this.stage) {
            case IN_CAR:
                this.tipContainer.setVisibility(View.VISIBLE);
                this.tipText.setVisibility(View.GONE);
                SpannableString distanceSpan = new SpannableString("距离终点 " + distanceString);
                distanceSpan.setSpan(foregroundColorSpan, 0, 4, 17);
                this.distanceText.setText(distanceSpan);
                SpannableString timeSpan = new SpannableString("预计行驶 " + timeString);
                timeSpan.setSpan(foregroundColorSpan, 0, 4, 17);
                this.timeText.setText(timeSpan);
                // orderType 302 swaps the price row for the taxi view. serviceType 3 hides price
                // and divider and, unlike the other paths, does not call showCarInfoWindow, so the
                // bubble keeps whatever visibility it had.
                if (this.orderType == 302) {
                    this.priceRow.setVisibility(View.GONE);
                    this.taxiView.setVisibility(View.VISIBLE);
                    this.showCarInfoWindow();
                } else if (this.serviceType == 3) {
                    this.priceRow.setVisibility(View.GONE);
                    this.tipDivider.setVisibility(View.GONE);
                } else {
                    // The price stays 0.0 until setOrderPrice supplies a value.
                    if (this.price == 0.0D) {
                        this.priceText.setText("--");
                        this.priceRow.setVisibility(View.GONE);
                        this.tipDivider.setVisibility(View.GONE);
                    } else {
                        this.priceText.setText("" + this.price);
                        this.priceRow.setVisibility(View.VISIBLE);
                        this.tipDivider.setVisibility(View.VISIBLE);
                    }
                    this.showCarInfoWindow();
                }
                break;
            case TO_CAR:
                this.tipContainer.setVisibility(View.GONE);
                this.tipText.setVisibility(View.VISIBLE);
                this.tipText.setMinEms(5);
                long curTime = System.currentTimeMillis();
                long start = this.waitStartTime;
                // waitStartTime stays -1 until setDriverArriveTime supplies a value. A start time later
                // than the clock also hides the info window instead of showing a negative wait.
                if (this.waitStartTime != -1L && curTime >= start) {
                    // The clock is in milliseconds, so 125000 ms after the start gives 125
                    // seconds, formatted as 02:05.
                    long sub = (curTime - start) / 1000L;
                    String duration = this.formatDuration(sub);
                    // formatDuration returns null from a full day onward, and that hides the
                    // bubble.
                    if (duration != null) {
                        SpannableString waitSpan = new SpannableString("已等待 " + duration);
                        waitSpan.setSpan(foregroundColorSpan, 0, 4, 17);
                        this.tipText.setText(waitSpan);
                        this.showCarInfoWindow();
                    } else {
                        this.hideCarInfoWindow();
                    }
                } else {
                    this.hideCarInfoWindow();
                }

                // keeps the waiting timer ticking once per second
                this.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
                break;
            // Distance and time share one line here, and minEms of 8 against 5 in TO_CAR gives the
            // bubble room for the longer text.
            case WAIT_CAR:
                this.tipContainer.setVisibility(View.GONE);
                this.tipText.setVisibility(View.VISIBLE);
                this.tipText.setMinEms(8);
                SpannableString carSpan = new SpannableString("距您 " + distanceString + " 约" + timeString);
                carSpan.setSpan(foregroundColorSpan, 0, 2, 17);
                this.tipText.setText(carSpan);
                this.showCarInfoWindow();
        }

    }

    /**
     * Repeated codes are ignored. 35000 and 45000 call reportPickup and pick WAIT_CAR, 55000 calls
     * reportWaiting and picks TO_CAR, and 65000 calls reportStartService and picks IN_CAR. 75000,
     * 85000, 100000 and 105000 all call onComplete without changing the stage. Other codes are
     * only recorded and passed to the base class.
     */
    @Override
    public void setOrderState(int stageCode) {
        if (this.stageCode != stageCode) {
            this.stageCode = stageCode;
            super.setOrderState(stageCode);
            switch(stageCode) {
                case 35000:
                    this.reportPickup();
                    this.setStage(PassengerRideOverlay.OrderStage.WAIT_CAR);
                    break;
                case 45000:
                    this.reportPickup();
                    this.setStage(PassengerRideOverlay.OrderStage.WAIT_CAR);
                    break;
                case 55000:
                    this.reportWaiting();
                    this.setStage(PassengerRideOverlay.OrderStage.TO_CAR);
                    break;
                case 65000:
                    this.reportStartService();
                    this.setStage(PassengerRideOverlay.OrderStage.IN_CAR);
                    break;
                case 75000:
                    this.onComplete();
                    break;
                case 85000:
                    this.onComplete();
                    break;
                case 100000:
                    this.onComplete();
                    break;
                case 105000:
                    this.onComplete();
            }

        }
    }

    /**
     * Redraws at once; entering TO_CAR starts the one-second tick.
     */
    public void setStage(PassengerRideOverlay.OrderStage stage) {
        this.stage = stage;
        this.requestRefresh();
    }

    /**
     * Creates the list for an index on first use; a callback already in the list, by equals, is
     * not added again, so each one fires once per event.
     */
    @Override
    public void addEventListener(int index, JsFunctionCallback callback) {
        List<JsFunctionCallback> callbacks = (List)this.callbacksByType.get(index);
        if (callbacks == null) {
            callbacks = new ArrayList();
            this.callbacksByType.put(index, callbacks);
        }

        if (!((List)callbacks).contains(callback)) {
            ((List)callbacks).add(callback);
        }

    }

    /**
     * These setters, like setRouteChangeCallback and setViaEtaCallback, accept a callback but keep
     * no reference to it.
     */
    @Override
    public void setNaviStatusChangeCallback(JsFunctionCallback callback) {
    }

    @Override
    public void setRouteChangeCallback(JsFunctionCallback callback) {
    }

    /**
     * Clears the same field setCallback sets, which stops onError from sending reports.
     */
    @Override
    public void removeDriverRouteChangeCallback() {
        this.callback = null;
    }

    /**
     * A negative level turns automatic zoom-to-span off; zero or more turns it on and passes the
     * value as the interval.
     */
    @Override
    public void setAutoRoutePreview(int zoomLevel) {
        if (this.routeManager != null) {
            if (zoomLevel < 0) {
                this.routeManager.setAutoZoomToSpanEnable(false);
            } else {
                this.routeManager.setAutoZoomToSpanEnable(true);
                this.routeManager.setAutoZoomToSpanInterval(zoomLevel);
            }

        }
    }

    /**
     * Only the numeric price is kept; the string argument is ignored.
     */
    @Override
    public void setOrderPrice(String s, double v) {
        this.price = v;
        this.requestRefresh();
    }

    @Override
    public void setCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback callback) {
    }

    /**
     * Before pickup, fits the pre-pickup route if one is drawn, or centres on the pickup point at
     * zoom 16 when serviceType is 3 or no route exists yet.
     */
    @Override
    public void setViewBounds(int left, int top, int right, int bottom) {
        if (this.orderStatus == 0) {
            if (this.serviceType != 3 && this.routeOverlay != null) {
                this.routeOverlay.zoomToPolylines(left, top, right, bottom);
            } else {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.startPoint, 16.0F));
            }
        } else {
            if (this.routeManager == null) {
                return;
            }

            // the route manager takes margins as left, right, top, bottom
            this.routeManager.setNavigationLineMargin(left, right, top, bottom);
            this.routeManager.zoomToSpan();
        }

    }

    /**
     * Toggles the car marker's visibility.
     */
    @Override
    public void setDestinationVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.getCarMarker() != null) {
            this.routeManager.getCarMarker().setVisible(visible);
        }

    }

    /**
     * Toggles the end point marker's visibility.
     */
    @Override
    public void setRouteVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.getEndPointMarker() != null) {
            this.routeManager.getEndPointMarker().setVisible(visible);
        }

    }

    /**
     * Toggles the start point marker's visibility.
     */
    @Override
    public void setCarVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.getStartPointMarker() != null) {
            this.routeManager.getStartPointMarker().setVisible(visible);
        }

    }

    /**
     * This override and the next three have empty bodies, so their arguments have no effect on
     * this overlay.
     */
    @Override
    public void updatePointByWalk(String s) {
    }

    @Override
    public void setOrderStateJson(String s) {
    }

    @Override
    public void drawPath(List<LatLng> list, JSONObject jsonObject, boolean b, String s) {
    }

    @Override
    public void getNormalRemainingWayPoint(JsFunctionCallback callback) {
    }

    @Override
    public void setHighYawCallback(String name, JsFunctionCallback callback) {
    }

    /**
     * Clears the search flag before removing the overlay, so a route answer that arrives later
     * fails the listener's check and is not drawn.
     */
    @Override
    public void hideInitDriveRoute() {
        this.routeSearching = false;
        if (this.routeOverlay != null) {
            this.routeOverlay.clearOverlays();
            this.routeOverlay = null;
        }

    }

    /**
     * Needs both pickup and destination, and does nothing while a route is already drawn. A second
     * call during a pending search sends another query, but the listener clears the flag on the
     * first answer with code 1000 and drops the rest.
     */
    @Override
    public void showInitDriveRoute() {
        if (this.startPoint != null && this.endPoint != null) {
            if (this.routeOverlay != null) {
                return;
            }

            // Created once and reused; if creation fails it stays null and no query is sent.
            if (this.routeSearch == null) {
                try {
                    this.routeSearch = new RouteSearch(AMapAppGlobal.getApplication());
                    this.routeSearch.setRouteSearchListener(this.routeSearchListener);
                } catch (AMapException e) {
                    Logger2.logException(e);
                }
            }

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(this.startPoint.latitude, this.startPoint.longitude), new LatLonPoint(this.endPoint.latitude, this.endPoint.longitude));
            // No via points, avoid areas or avoided road are passed.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 1, (List)null, (List)null, "");
            // The flag is set even if RouteSearch creation failed. In that case no result arrives,
            // and the flag stays set until hideInitDriveRoute.
            this.routeSearching = true;
            if (this.routeSearch != null) {
                this.routeSearch.calculateDriveRouteAsyn(query);
            }
        }

    }

    @Override
    public void moveTo(LatLng latLng) {
    }

    /**
     * Removing the pending refresh first stops the TO_CAR tick. The string argument is unused.
     */
    @Override
    public void destroy(String s) {
        this.refreshHandler.removeMessages(0);
        if (this.routeManager != null) {
            this.routeManager.destroy();
            this.routeManager = null;
        }

        this.hideInitDriveRoute();
        if (this.callbacksByType != null) {
            this.callbacksByType.clear();
        }

        this.callback = null;
    }

    /**
     * Sets status 4, sends the analytics event, tells the manager and removes this order's state
     * listener by id; it does nothing after destroy. An analytics failure, including a null
     * orderProperty, is logged and does not stop the rest.
     */
    @Override
    public void onComplete() {
        if (this.routeManager != null) {
            this.orderStatus = 4;

            try {
                JSONObject e = new JSONObject();
                e.put("orderId", this.getId());
                e.put("action", "onComplete");
                e.put("orderState", this.orderProperty.getOrderType() + "");
                Analytics.report("sdk", "sdkSetOrderState", e.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }

            this.routeManager.setOrderState(4);
            OrderStateListenerManager.getInstance().removeOrderStateListener(this.getId());
        }

    }

    /**
     * Only the first value is kept; refreshTip measures the wait from it against the clock in
     * milliseconds.
     */
    @Override
    public void setDriverArriveTime(long duration) {
        if (this.waitStartTime == -1L) {
            this.waitStartTime = duration;
            this.requestRefresh();
        }

    }

    /**
     * Turns seconds into mm:ss, or hh:mm:ss once an hour is reached, with each part padded to two
     * digits; 3725 gives 01:02:05 and 59 gives 00:59. A day or more returns null, so the hour
     * never wraps through % 24.
     */
    public final String formatDuration(long duration) {
        if (duration >= 86400L) {
            return null;
        } else {
            int second = (int)(duration % 60L);
            int minute = (int)(duration / 60L) % 60;
            int hour = (int)(duration / 3600L) % 24;
            StringBuilder builder = new StringBuilder();
            if (hour > 0) {
                if (hour < 10) {
                    builder.append("0");
                }

                builder.append(hour);
                builder.append(":");
            }

            if (minute < 10) {
                builder.append("0");
            }

            builder.append(minute);
            builder.append(":");
            if (second < 10) {
                builder.append("0");
            }

            builder.append(second);
            return builder.toString();
        }
    }

    /**
     * Hides both the marker's info window and the status block in the tip layout; skipped once
     * routeManager is null.
     */
    public void hideCarInfoWindow() {
        if (this.routeManager != null) {
            Marker marker = (Marker)this.routeManager.getCarMarker();
            if (marker != null) {
                marker.hideInfoWindow();
            }

            this.statusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Payload for info-window clicks, with type 1 and the base class orderState; returns an empty
     * string if building the JSON fails.
     */
    public final String buildStatusJson() {
        JSONObject object = new JSONObject();

        try {
            object.put("type", 1);
            object.put("status", this.orderState);
            return object.toString();
        } catch (JSONException e) {
            Logger2.logException(e);
            return "";
        }
    }

    /**
     * Inflates the tip bubble once; the adapter returns this same layout for every info window, so
     * refreshTip edits it in place. The status container stays hidden until showCarInfoWindow
     * runs.
     */
    public final void initViews() {
        this.tipLayout = (LinearLayout)LayoutInflater.from(this.nativeContext).inflate(R.layout.map_tip_view, null);
        this.statusContainer = this.tipLayout.findViewById(R.id.tip_status_container);
        this.statusContainer.setVisibility(View.GONE);
        this.priceText = (TextView)this.tipLayout.findViewById(R.id.tip_price_info);
        this.timeText = (TextView)this.tipLayout.findViewById(R.id.tip_time_info);
        this.distanceText = (TextView)this.tipLayout.findViewById(R.id.tip_distance_info);
        this.tipText = (TextView)this.tipLayout.findViewById(R.id.tip_tv);
        this.tipContainer = (LinearLayout)this.tipLayout.findViewById(R.id.tip_lyt);
        this.priceRow = this.tipLayout.findViewById(R.id.lyt_price);
        this.tipDivider = this.tipLayout.findViewById(R.id.tip_divider);
        this.taxiView = this.tipLayout.findViewById(R.id.tip_taxi);
        int screenWidth = this.nativeContext.getResources().getDisplayMetrics().widthPixels;
        // Screens 720 pixels wide or less get a smaller price text.
        if (screenWidth <= 720) {
            this.priceText.setTextSize(2, 13.0F);
        }

        this.routeOverlayOptions.infoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                marker.setZIndex(2.0F);
                return PassengerRideOverlay.this.tipLayout;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {
                return 1000L;
            }
        });
        // Every callback registered under index 1 receives the status JSON; other indexes are
        // never fired here.
        AMap.OnInfoWindowClickListener onInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                List<JsFunctionCallback> list = (List)PassengerRideOverlay.this.callbacksByType.get(1);
                if (list != null) {
                    for (JsFunctionCallback jsFunctionCallback : list) {
                        jsFunctionCallback.callback(PassengerRideOverlay.this.buildStatusJson());
                    }
                }

            }
        };
        this.map.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    @Override
    public void showWaitRoute(String source) {
    }

    /**
     * Stores the points used for the pre-pickup route search and camera centring, then pushes the
     * order to the manager through reportOrderCreate.
     */
    public void setOrder(OrderProperty orderProperty, LatLng pickUpPos, LatLng endPos) {
        this.startPoint = pickUpPos;
        this.endPoint = endPos;
        this.orderProperty = orderProperty;
        this.reportOrderCreate();
    }

    public void reportOrderCreate() {
        try {
            JSONObject e = new JSONObject();
            e.put("orderId", this.getId());
            e.put("action", "onOrderCreate");
            e.put("orderState", this.orderProperty.getOrderType() + "");
            Analytics.report("sdk", "sdkSetOrderState", e.toString());
        } catch (Exception ex) {
            Logger2.logException(ex);
        }

        try {
            // An AMapException from setOrderProperty is logged, and the camera move below is then
            // skipped.
            this.routeManager.setOrderProperty(this.orderProperty, this.startPoint, this.endPoint, this.startPosName, this.endPosName);
            if (this.orderStatus == 0 && this.serviceType == 3) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.startPoint, 16.0F));
            }
        } catch (com.amap.api.maps.AMapException ex) {
            Logger2.logException(ex);
        }

    }

    /**
     * Sets status 1, sends the analytics event and gives the same number to the manager; skipped
     * after destroy.
     */
    public void reportPickup() {
        if (this.routeManager != null) {
            this.orderStatus = 1;

            try {
                JSONObject object = new JSONObject();
                object.put("orderId", this.getId());
                object.put("action", "onPickup");
                object.put("orderState", this.orderProperty.getOrderType() + "");
                Analytics.report("sdk", "sdkSetOrderState", object.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }

            this.routeManager.setOrderState(1);
        }

    }

    /**
     * Same pattern with status 2, used when the stage becomes TO_CAR.
     */
    public void reportWaiting() {
        if (this.routeManager != null) {
            this.orderStatus = 2;

            try {
                JSONObject object = new JSONObject();
                object.put("orderId", this.getId());
                object.put("action", "onWaiting");
                object.put("orderState", this.orderProperty.getOrderType() + "");
                Analytics.report("sdk", "sdkSetOrderState", object.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }

            this.routeManager.setOrderState(2);
        }

    }

    /**
     * Reads optional pickUpPos and endPos objects, each with lon, lat and icon, from the JSON in
     * the second argument; the first argument is unused. A missing lat or lon reads as NaN, and if
     * the JSON fails to parse before any point is read, nothing changes.
     */
    @Override
    public void setOrderVia(String s, String s1) {
        String startPoint = null;
        String endPoint = null;
        LatLng pickUpPos = null;
        LatLng endPos = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s1);
            JSONObject pos;
            if (jsonObject.has("pickUpPos") && (pos = jsonObject.optJSONObject("pickUpPos")) != null) {
                double lon = pos.optDouble("lon");
                double lat = pos.optDouble("lat");
                startPoint = pos.optString("icon");
                pickUpPos = new LatLng(lat, lon);
            }

            if (jsonObject.has("endPos") && (pos = jsonObject.optJSONObject("endPos")) != null) {
                double lon = pos.optDouble("lon");
                double lat = pos.optDouble("lat");
                endPoint = pos.optString("icon");
                endPos = new LatLng(lat, lon);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Icons go into routeOverlayOptions and onto the current markers, so markers made later
        // and the ones already shown look the same. An empty or unloadable icon path leaves the
        // icon as it was.
        if (pickUpPos != null || endPos != null) {
            if (!TextUtils.isEmpty(endPoint)) {
                Bitmap endPointResourceId = FileUtils2.loadBitmapForContext(this.ajxContext, endPoint);
                if (endPointResourceId != null) {
                    this.routeOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(endPointResourceId));
                    this.routeManager.getEndPointMarker().setIcon(BitmapDescriptorFactory.fromBitmap(endPointResourceId));
                }
            }

            if (!TextUtils.isEmpty(startPoint)) {
                Bitmap startBitmap = FileUtils2.loadBitmapForContext(this.ajxContext, startPoint);
                if (startBitmap != null) {
                    this.routeOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
                    this.routeManager.getStartPointMarker().setIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
                }
            }

            try {
                if (endPos != null) {
                    this.endPoint = endPos;
                    this.routeManager.setEndPosition(endPos);
                }

                if (pickUpPos != null) {
                    this.startPoint = pickUpPos;
                    this.routeManager.setStartPosition(pickUpPos);
                }
            } catch (com.amap.api.maps.AMapException e) {
                ErrorLogger.logError(e);
            }

            // Re-sends the order with the new points and then gives the manager its own current
            // order state again.
            this.reportOrderCreate();
            this.routeManager.setOrderState(this.routeManager.getOrderState());
        }
    }

    /**
     * Same pattern with status 3, used when the stage becomes IN_CAR.
     */
    public void reportStartService() {
        if (this.routeManager != null) {
            this.orderStatus = 3;

            try {
                JSONObject object = new JSONObject();
                object.put("orderId", this.getId());
                object.put("action", "onStartService");
                object.put("orderState", this.orderProperty.getOrderType() + "");
                Analytics.report("sdk", "sdkSetOrderState", object.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }

            this.routeManager.setOrderState(3);
        }

    }

    /**
     * Mirror of hideCarInfoWindow: shows the car marker's window and the status block, skipped
     * once routeManager is null.
     */
    public void showCarInfoWindow() {
        if (this.routeManager != null) {
            Marker marker = (Marker)this.routeManager.getCarMarker();
            if (marker != null) {
                marker.showInfoWindow();
            }

            this.statusContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the overlay weakly, so a queued or delayed message does not keep a discarded overlay
     * alive; once it is collected, messages are dropped. Every message runs refreshTip whatever
     * its what value, though only 0 is sent.
     */
    public static class TipRefreshHandler extends Handler {
        public WeakReference<PassengerRideOverlay> overlay;

        public TipRefreshHandler(PassengerRideOverlay overlay, Looper looper) {
            super(looper);
            this.overlay = new WeakReference(overlay);
        }

        @Override
        public void handleMessage(Message msg) {
            PassengerRideOverlay target = (PassengerRideOverlay)this.overlay.get();
            if (target != null) {
                target.refreshTip();
            }

        }
    }

    /**
     * WAIT_CAR follows codes 35000 and 45000, TO_CAR follows 55000 and IN_CAR follows 65000;
     * completion codes keep the last stage.
     */
    public static enum OrderStage {
        WAIT_CAR,
        TO_CAR,
        IN_CAR;

        private OrderStage() {
        }
    }
}
