package unnamed;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.WayPointInfo;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class NaviSession extends AbstractOrderNavigation {

    public static NaviSession instance;
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();
    public List<WayPointInfo> wayInfos;
    public List<Marker> wpManager;
    public String currentOrderId;
    public String paddingJson;
    public int stateCode;
    public DriverRouteManager routeManager;
    public JsFunctionCallback initCallback;
    public CameraController cameraController;
    public LinearLayout waitInfoWindowView;
    public View floatingView;
    public int cameraAngle;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback endCallback;
    public LatLng lastPosition = null;
    public int naviState = 0;
    public boolean calcStarted = false;
    public boolean isRouteCalculating = false;
    public boolean isDestroyed = false;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public WindowManager windowManager = (WindowManager) nativeContext
            .getSystemService(Context.WINDOW_SERVICE);
    public Map<LatLng, String> wayCallBacks = new ArrayMap<>();
    public AtomicLong atomicLong = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    public Polygon areaPolygon = null;
    public BitmapDescriptor arrowIcon = null;
    public int status = 0;
    public SessionListener sessionListener = new SessionListener(this);
    public int requestCode = 201;
    public View infoView = null;

    @Override
    public void onOrderDataParsed(JSONObject jsonObject) {
        // The status code is reset even when the payload turns out to have no way points.
        resetStatusCode();
        try {
            JSONArray orderPoints = jsonObject.optJSONArray("passengersWay");
            // An empty or missing list returns before items, markers or wayInfos are touched, so
            // the previous markers stay on the map.
            if (orderPoints == null || orderPoints.length() <= 0) {
                return;
            }
            items = new ArrayList<>();
            JSONObject pointInfo;
            MapMarkerInfo wayPoint;

            for (int i = 0; i < orderPoints.length(); i++) {
                pointInfo = orderPoints.optJSONObject(i);
                if (pointInfo == null) {
                    continue;
                }
                wayPoint = new MapMarkerInfo();
                pointInfo.optString("orderId");
                wayPoint.sctxOrderId = pointInfo.optString("sctxOrderId");
                pointInfo.optInt("orderState");
                wayPoint.pointType = pointInfo.optInt("pointType");
                wayPoint.priority = pointInfo.optInt("priority");

                JSONObject startPos = pointInfo.optJSONObject("pickUpPos");
                // pickUpPos and endPos are assumed present; a missing object throws
                // NullPointerException here, the catch below logs it, and parsing of every later
                // point stops.
                double pickupLong = startPos.optDouble("lon");
                double pickUpLat = startPos.optDouble("lat");

                // Zero, negative or NaN coordinates from optDouble fail this test, so that point
                // gets no LatLng and no icon data.
                if (pickupLong > 0 && pickUpLat > 0) {
                    wayPoint.pickUpLatLng = new LatLng(pickUpLat, pickupLong);
                    wayPoint.pickUpIcon = startPos.optString("icon");
                    wayPoint.pickUpAnchorX = startPos.optDouble("anchorX", -1);
                    wayPoint.pickUpAnchorY = startPos.optDouble("anchorY", -1);
                    // Texture data is read only when no plain icon is given, so a plain icon
                    // always wins over textures.
                    if (TextUtils.isEmpty(wayPoint.pickUpIcon) && startPos.has("textures")) {
                        JSONObject iconPos = startPos.optJSONObject("textures");
                        if (iconPos != null) {
                            wayPoint.pickUpTextures = iconPos;
                            wayPoint.pickUpTextureIcon = iconPos.optString("icon");
                            wayPoint.pickUpTextureAnchorX = iconPos.optDouble("anchorX", -1);
                            wayPoint.pickUpTextureAnchorY = iconPos.optDouble("anchorY", -1);
                            wayPoint.pickUpText = iconPos.optString("text");
                        }
                    }
                }
                startPos = pointInfo.optJSONObject("endPos");
                pickupLong = startPos.optDouble("lon");
                pickUpLat = startPos.optDouble("lat");
                if (pickupLong > 0 && pickUpLat > 0) {
                    wayPoint.endLatLng = new LatLng(pickUpLat, pickupLong);
                    wayPoint.endIcon = startPos.optString("icon");
                    wayPoint.endAnchorX = startPos.optDouble("anchorX", -1);
                    wayPoint.endAnchorY = startPos.optDouble("anchorY", -1);
                    if (TextUtils.isEmpty(wayPoint.endIcon) && startPos.has("textures")) {
                        JSONObject iconPos = startPos.optJSONObject("textures");
                        if (iconPos != null) {
                            wayPoint.endTextures = iconPos;
                            wayPoint.endTextureIcon = iconPos.optString("icon");
                            wayPoint.endTextureAnchorX = iconPos.optDouble("anchorX", -1);
                            wayPoint.endTextureAnchorY = iconPos.optDouble("anchorY", -1);
                            wayPoint.endText = iconPos.optString("text");
                        }
                    }
                }
                JSONObject wayPointTTSTextConfig = pointInfo.optJSONObject("wayPointTTSTextConfig");
                if (wayPointTTSTextConfig != null) {
                    wayPoint.ttsSwitch = wayPointTTSTextConfig.optBoolean("switch");
                    wayPoint.ttsReplaceMsg = wayPointTTSTextConfig.optString("replaceMsg");
                }
                items.add(wayPoint);
            }
            if (items != null && items.size() > 0) {
                wayInfos = new ArrayList<>();
                // Existing markers are hidden, removed and destroyed before the list is rebuilt,
                // so no stale way point stays drawn.
                if (wpManager != null && wpManager.size() > 0) {
                    for (Marker marker : wpManager) {
                        marker.setVisible(false);
                        marker.remove();
                        marker.destroy();
                    }
                    wpManager.clear();
                }
                wpManager = new ArrayList<>();
                // The first way point takes the "startEnd" z-index; for example, a base of 10
                // gives 10, 8, 6 for three points.
                int z = getRouteTypeCode("startEnd");
                for (MapMarkerInfo wayInfo : items) {
                    addWayPointMarker(aMap, wayInfo, wpManager, z);
                    // each following way point is drawn two z-levels lower
                    z -= 2;
                    // Type 1 adds only a pickup (0) entry, type 3 adds pickup then end (1), and
                    // every other type, including 0, adds only an end entry.
                    switch (wayInfo.pointType) {
                        case 1:// 起点
                            wayInfos.add(new WayPointInfo(0, wayInfo.sctxOrderId, wayInfo.pickUpLatLng));
                            break;
                        case 3:// 起终点
                            wayInfos.add(new WayPointInfo(0, wayInfo.sctxOrderId, wayInfo.pickUpLatLng));
                            wayInfos.add(new WayPointInfo(1, wayInfo.sctxOrderId, wayInfo.endLatLng));
                            break;
                        default:// 终点
                            wayInfos.add(new WayPointInfo(1, wayInfo.sctxOrderId, wayInfo.endLatLng));
                            break;
                    }
                }
                // no camera fitting in these order states
                if (orderState != 45000 && orderState != 65000) {
                    LatLngBounds.Builder mBounds = LatLngBounds.builder();
                    for (Marker marker : wpManager) {
                        mBounds.include(marker.getPosition());
                    }
                    // The current location joins the bounds only in state 65000.
                    if (orderState == 65000) {
                        Location location = LocationServiceProxy.getInstance().getLatestLocation(true);
                        // getLatestLocation may return null, which would throw here, and the outer
                        // catch would log it.
                        mBounds.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    LatLngBounds latLngBounds = mBounds.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, mapPadding.getMarginLeft(), mapPadding.getMarginRight(),
                            mapPadding.getMarginTop(), mapPadding.getMarginBottom()));
                }
            } else {
                wayInfos = null;
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    public void reportPickup() {
        if (routeManager != null) {
            naviState = 1;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onPickup");
                orderState.put("orderState", "1");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            sendTraceLocations();
            routeManager.fillPolyline(1);
        }
    }

    @Override
    public void requestRoute(String json, JsFunctionCallback initCallback, com.valdevia.global.Callback callback, final String orderId) {
        if (isDestroyed) {
            return;
        }
        this.currentOrderId = orderId;
        this.paddingJson = json;
        // The caller's callback learns whether the declaration was already agreed; when it was
        // not, the declaration page is shown instead of starting navigation.
        boolean hasAgreed = NaviSession.hasAgreedDeclare();
        if (!hasAgreed) {
            showDeclarePage(json, initCallback);
        } else {
            startNavi(json, initCallback);
        }
        this.callback = callback;
        // A null callback throws here after navigation or the declaration page has already been
        // started.
        callback.callback(hasAgreed);
    }

    public void reportStartService() {
        if (routeManager != null) {
            naviState = 3;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onStartService");
                orderState.put("orderState", "3");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            sendTraceLocations();
            // When passengerWay is set, the route is filled in style 1 as at pickup; otherwise
            // style 3 is used.
            if (passengerWay) {
                routeManager.fillPolyline(1);
            } else {
                routeManager.fillPolyline(3);
            }
            calcStarted = false;
        }
    }

    public void reportWaiting() {
        if (routeManager != null) {
            naviState = 2;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onWaiting");
                orderState.put("showRouteWaiting", showRouteWaiting);
                orderState.put("orderState", "2");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            // While waiting, the polyline is refilled only when passengerWay is not set.
            if (!passengerWay) {
                routeManager.fillPolyline(2);
            }
            calcStarted = false;
        }
    }

    @Override
    public void setSource(final String json) {
        // The wait route is drawn only in order state 55000 with a non-empty payload; any other
        // call just clears what was drawn before.
        if (!TextUtils.isEmpty(json) && getOrderState() == 55000) {
            try {
                Analytics.track("native", "showWaitRoute", "触发自绘送驾路线");
                // Old overlays are cleared first so that repeated calls do not stack polylines on
                // the map.
                clearWaitRoute();
                ArrayList<LatLng> pointLists = new ArrayList<LatLng>();
                JSONObject startInfo = new JSONObject(json);
                String route = startInfo.optString("route");
                JSONObject routeJSONObject = new JSONObject(route);
                String points = routeJSONObject.optString("points");
                String pos = routeJSONObject.optString("position");
                LatLng picPos = null;
                LatLng anchorPoint = null;
                // optString returns the text "null" for a JSON null, so that literal is treated
                // the same as an empty value.
                if (!"null".equals(pos) && !TextUtils.isEmpty(pos)) {
                    String[] latlng = pos.split(",");
                    // Positions arrive as "lon,lat", so index 1 is latitude and index 0 longitude;
                    // a string without a comma throws ArrayIndexOutOfBoundsException, which the
                    // JSONException catch below does not handle.
                    picPos = new LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0]));
                }

                String anchor = startInfo.optString("anchorPoint");
                if (!"null".equals(anchor) && !TextUtils.isEmpty(anchor)) {
                    String[] latlng = anchor.split(",");
                    // Coordinates are rounded to six decimal places before the anchor LatLng is
                    // built, e.g. 116.3974281 becomes 116.397428.
                    DecimalFormat df = new DecimalFormat("0.000000");
                    double lat = Double.parseDouble(latlng[1]);
                    double lon = Double.parseDouble(latlng[0]);
                    String slat = df.format(lat);
                    String slon = df.format(lon);
                    anchorPoint = new LatLng(Double.parseDouble(slat), Double.parseDouble(slon));
                }
                String title = "";
                String iconUrl = "";
                String content = "";
                String tips = startInfo.optString("tips");
                if (!"null".equals(tips) && !TextUtils.isEmpty(tips)) {
                    JSONObject tipsJSONObject = new JSONObject(tips);
                    title = tipsJSONObject.optString("title");
                    content = tipsJSONObject.optString("content");
                    iconUrl = tipsJSONObject.optString("iconUrl");
                }
                if (!TextUtils.isEmpty(points)) {
                    String[] pstrs = points.split(";");
                    if (pstrs.length > 0) {
                        for (String ps : pstrs) {
                            String[] latlng = ps.split(",");
                            // Pairs that do not split into exactly two parts are dropped silently,
                            // so a malformed point shortens the line instead of failing the whole
                            // route.
                            if (latlng.length == 2)
                                pointLists.add(new LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
                        }
                    }
                }
                final NaviMessage waitInfo = new NaviMessage(pointLists, picPos, anchorPoint, title, content, iconUrl, null);
                waitInfoWindowView = (LinearLayout) LayoutInflater.from(AMapAppGlobal.getApplication()).inflate(R.layout.wait_info_window, null);
                final ImageView marker = ((ImageView) waitInfoWindowView.findViewById(R.id.marker_icon));
                // The info window is shown only when tips exist and a position was parsed; without
                // an icon URL it shows at once, otherwise it shows after the image loads or fails,
                // and a failed load hides the icon.
                if (!"null".equals(tips) && !TextUtils.isEmpty(tips) && picPos != null) {
                    if ("null".equals(iconUrl) || TextUtils.isEmpty(iconUrl)) {
                        marker.setVisibility(View.INVISIBLE);
                        showWaitInfo(waitInfo);
                    } else {
                        ImageCache.getInstance(nativeContext).preLoad(getAjxContext(), waitInfo.iconUrl, new ImageCallback() {
                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                waitInfo.iconBitmap = bitmap;
                                marker.setVisibility(View.VISIBLE);
                                marker.setImageBitmap(bitmap);
                                NaviSession.applyMessage(NaviSession.this, waitInfo);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                marker.setVisibility(View.INVISIBLE);
                                NaviSession.applyMessage(NaviSession.this, waitInfo);
                            }

                            @Override
                            public void onGifLoaded(GifDrawable gifDrawable) {

                            }
                        });
                    }
                }
                int size = pointLists.size();
                if (size > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("overlays", size);
                    Analytics.track("native", "showWaitRoute", obj.toString());
                    Context context = AppContextProvider2.getContext();
                    // The polyline is kept both in routePolyline and in the shared overlay list,
                    // so clearWaitRoute must drop both.
                    Polyline polyline = routePolyline = aMap.addPolyline(new PolylineOptions().zIndex(2).width(RouteMapUtils.dpToPx(context, 30))
                            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                            .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(pointLists));
                    RouteMapUtils.overlays.add(polyline);
                }
                LatLng mPickLatlng = null;
                // The camera is framed only when both the pickup position and a parsed anchor
                // point exist; a missing or "null" anchor leaves the camera where it was.
                if ((pickUpPos != null) && (anchorPoint != null)) {
                    // anchor mirrored across the pickup position, so both sides fit in view
                    mPickLatlng = new LatLng(2 * pickUpPos.latitude - anchorPoint.latitude, 2 * pickUpPos.longitude - anchorPoint.longitude);
                }

                if (mPickLatlng != null) {

                    int b = cameraAngle;

                    // The bounds span the anchor and its mirror image, so the pickup sits at their
                    // centre. For example, pickup (30.0, 120.0) with anchor (30.01, 120.02) gives
                    // a mirror of (29.99, 119.98).
                    LatLngBounds latLngBounds = LatLngBounds.builder().include(mPickLatlng).include(anchorPoint).build();
                    // The bottom padding comes from cameraAngle rather than a bottom margin value,
                    // while the other three sides use the stored paddings.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, b);

                    aMap.moveCamera(update);
                }
            } catch (JSONException ex) {
                Logger2.logException(ex);
            }
        } else {
            clearWaitRoute();
        }
    }

    public void finishSession() {
        // routeManager is not null-checked here, unlike in the report methods.
        routeManager.destroy();
    }

    @Override
    public void getInfo(JsFunctionCallback endCallback) {
        this.endCallback = endCallback;
    }

    public final void clearWaitRoute() {
        // The car marker is removed only when it is not already removed, which avoids removing it
        // twice.
        if (carMarker != null && !carMarker.isRemoved()) {
            carMarker.remove();
            carMarker = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (areaPolygon != null) {
            areaPolygon.remove();
            areaPolygon = null;
        }
        if (arrowIcon != null) {
            // The arrow bitmap is recycled, so the descriptor must not be used again after this
            // call.
            arrowIcon.recycle();
            arrowIcon = null;
        }
        List<BaseOverlay> overlays = RouteMapUtils.overlays;
        if (RouteMapUtils.bitmapIcon != null)
            RouteMapUtils.bitmapIcon = null;
        if (overlays != null && overlays.size() > 0)
            overlays.clear();
    }

    @Override
    public void setEnabled(boolean enable) {
        this.isRouteCalculating = enable;
        List<PageEntry> pageStack = PageRegistry.getPageStack();
        // The current page is finished only when another page lies below it on the stack, so the
        // root page is never closed here.
        if (pageStack != null && pageStack.size() > 1) {
            PageRegistry.getCurrentPage().finish();
        }
    }

    /*
     * 添加路径点
     */
    public final void addWayPointMarker(AMap aMap, MapMarkerInfo wayPoint, List<Marker> designat, int zIndex) {

        Paint paint = new Paint();
        LayoutInflater inflater = LayoutInflater.from(nativeContext);
        // Type 1 draws only the pickup marker, type 2 only the end marker, and type 3 both; any
        // other type draws nothing.
        if (wayPoint.pointType == 1) {//起点
            if (!TextUtils.isEmpty(wayPoint.pickUpIcon)) {
                String icon = wayPoint.pickUpIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addPassengerViaMarker(aMap, wayPoint, designat, icon, view, view.findViewById(R.id.marker_icon), wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpAnchorX, wayPoint.pickUpAnchorY);
            } else if (wayPoint.pickUpTextures != null) {
                String tips = wayPoint.pickUpText;
                View view;
                ImageView marker = null;
                // Empty tip text selects the icon-only layout; otherwise the layout with a tip
                // label is used.
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    paint.setTextSize(textView.getTextSize());
                }
                String icon = !TextUtils.isEmpty(wayPoint.pickUpTextureIcon) ? wayPoint.pickUpTextureIcon : null;
                addPassengerViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpTextureAnchorX, wayPoint.pickUpTextureAnchorY);
            }

        }
        else if (wayPoint.pointType == 2) {
            if (!TextUtils.isEmpty(wayPoint.endIcon)) {
                String icon = wayPoint.endIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addPassengerViaMarker(aMap, wayPoint, designat, icon, view, view.findViewById(R.id.marker_icon), wayPoint.endLatLng, zIndex, wayPoint.endAnchorX, wayPoint.endAnchorY);
            } else if (wayPoint.endTextures != null) {
                String tips = wayPoint.endText;

                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    Paint textPaint = new Paint();
                    textPaint.setTextSize(textView.getTextSize());
                }
                String icon = !TextUtils.isEmpty(wayPoint.endTextureIcon) ? wayPoint.endTextureIcon : null;
                addPassengerViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.endLatLng, zIndex, wayPoint.endTextureAnchorX, wayPoint.endTextureAnchorY);
            }
        }
        else if (wayPoint.pointType == 3) {
            // pickup texture icon, reused for the end marker when it has none
            String icon = null;
            if (!TextUtils.isEmpty(wayPoint.pickUpIcon)) {
                String iconName = wayPoint.pickUpIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addPassengerViaMarker(aMap, wayPoint, designat, iconName, view, view.findViewById(R.id.marker_icon), wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpAnchorX, wayPoint.pickUpAnchorY);
            } else if (wayPoint.pickUpTextures != null) {
                String tips = wayPoint.pickUpText;
                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    paint.setTextSize(textView.getTextSize());
                }
                icon = !TextUtils.isEmpty(wayPoint.pickUpTextureIcon) ? wayPoint.pickUpTextureIcon : null;
                addPassengerViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpTextureAnchorX, wayPoint.pickUpTextureAnchorY);
            }


            if (!TextUtils.isEmpty(wayPoint.endIcon)) {
                String icon1 = wayPoint.endIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addPassengerViaMarker(aMap, wayPoint, designat, icon1, view, view.findViewById(R.id.marker_icon), wayPoint.endLatLng, zIndex, wayPoint.endAnchorX, wayPoint.endAnchorY);
            } else if (wayPoint.endTextures != null) {
                String tips = wayPoint.endText;
                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    Paint textPaint = new Paint();
                    textPaint.setTextSize(textView.getTextSize());
                }
                // When the end point has no texture icon of its own, it falls back to the pickup
                // texture icon picked above; that fallback only has a value if the pickup took the
                // texture path, since the plain pickUpIcon path leaves it null.
                String icon1 = !TextUtils.isEmpty(wayPoint.endTextureIcon) ? wayPoint.endTextureIcon : icon;
                addPassengerViaMarker(aMap, wayPoint, designat, icon1, view, marker, wayPoint.endLatLng, zIndex, wayPoint.endTextureAnchorX, wayPoint.endTextureAnchorY);
            }
        }
    }

}
