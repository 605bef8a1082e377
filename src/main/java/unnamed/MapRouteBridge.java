/*
 * Takes JSON commands from an AJX script context and applies them to an AMap map: it draws routes
 * with start, end and via markers, places and removes custom text-and-icon markers, and switches
 * overlay modes on NewMapActivity. Route commands enter through drawRouteOnMap or
 * drawRouteWithoutMap. These stamp a request id from the clock and hand the foreground
 * NewMapActivity to handleRouteData. That method either draws polylines itself through
 * drawStyledRoute or drawSimpleRoute, or passes a RouteOverlayOptions2 request to the activity.
 * Camera fits are posted as delayed messages to RouteMessageHandler, and custom markers live in
 * the shared markers array keyed by data id.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dismiss, notify and draw entry points look up the foreground activity through AMapAppGlobal
 * at call time and do nothing when it is not a NewMapActivity, so the bridge holds no activity
 * reference between calls.
 */
public class MapRouteBridge implements RouteBridge {
    /**
     * Holds markers placed by updateMarkers, keyed by the id from each data entry. removeMarker
     * takes a marker off the map and out of this array, and a needFocus camera fit reads every
     * position still stored here.
     */
    public SparseArray<Marker> markers = new SparseArray<>();
    /**
     * Created together with the bridge, so Handler's no-argument constructor binds it to the
     * Looper of the constructing thread and throws on a thread without one; posted camera fits
     * then run on that thread.
     */
    public RouteMessageHandler handler = new RouteMessageHandler(this);


    /**
     * Carries one camera fit from handleRouteData to RouteMessageHandler as a Message's obj; the
     * map travels with it because the handler keeps no map of its own.
     */
    public class RouteCameraParams {
        public LatLngBounds bounds;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public AMap map;

        /**
         * Arguments come in left, right, top, bottom order, the same order
         * CameraUpdateFactory.newLatLngBoundsRect takes, so callers pass paddingLeft,
         * paddingRight, paddingTop, paddingBottom in that sequence even though the fields are
         * declared differently.
         */
        public RouteCameraParams(LatLngBounds bounds, int left, int right, int top, int bottom, AMap map, AnimationCallback callback) {
            this.bounds = bounds;
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            this.map = map;
        }
    }

    /**
     * Static, so it holds no implicit reference to an enclosing bridge instance.
     */
    public static class RouteMessageHandler extends Handler {
        public RouteMessageHandler(MapRouteBridge bridge) {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Every message is treated as a camera fit without looking at what, so only
            // RouteCameraParams objects may be posted to this handler.
            final RouteCameraParams params = (RouteCameraParams) msg.obj;
            // Animates the camera to fit the bounds inside the pixel padding; both callbacks are
            // empty, so nothing is told when the animation ends or is interrupted.
            params.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(params.bounds, params.paddingLeft, params.paddingRight, params.paddingTop, params.paddingBottom), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {}
                @Override
                public void onCancel() {}
            });
        }
    }

    /**
     * Returns the smallest bounds covering every point, or null for a null or empty list, so a
     * caller that feeds the result to newLatLngBoundsRect must pass at least one point.
     */
    public LatLngBounds buildBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (points == null || points.size() == 0)
            return null;
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }


    @Override
    public String getPageName() {
        // Yields the fully qualified name of NewMapActivity, so the page name always follows
        // getActivityClass.
        return getActivityClass().getName();
    }

    @Override
    public Class<?> getActivityClass() {
        return NewMapActivity.class;
    }

    @Override
    public void dismissMapPanel() {
        // Refreshes only when the foreground activity is a NewMapActivity; with any other activity
        // on top the call does nothing.
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity) {
            ((NewMapActivity) topActivity).refreshMap();
        }
    }

    @Override
    public void applyVisibilityConfig(String param) {
        // Gives up silently when MapBridge has no map yet or no NewMapActivity is registered; the
        // instanceof check also rejects a null activity.
        if (MapBridge.getInstance().getAMap() == null)
            return;
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (!(activity instanceof NewMapActivity))
            return;
        try {
            JSONObject object = new JSONObject(param);
            // Defaults are visibility 1, annotationViewVisibility 0 and pr 60, so an empty object
            // {} calls setOverlayMode(60) and then pauseOverlay.
            int visibility = object.optInt("visibility", 1);
            int annotationViewVisibility = object.optInt("annotationViewVisibility", 0);
            int mode = object.optInt("pr",60);
            // Any visibility other than 1, such as 0 or 2, clears the overlay mode and ignores pr.
            if (visibility == 1) {
                activity.setOverlayMode(mode);
            } else {
                activity.clearOverlayMode();
            }

            // The two flags are independent: the annotation flag chooses between pauseTraffic and
            // pauseOverlay whatever visibility was.
            if (annotationViewVisibility == 1) {
                activity.pauseTraffic();
            } else {
                activity.pauseOverlay();
            }
        } catch (JSONException exception) {
            // Malformed JSON fails in the constructor before any setter runs, so nothing on the
            // activity changes and the error is only logged.
            Logger2.logException(exception);
        }
    }

    @Override
    public void notifyMapShown() {
        // The current clock value is handed to cancelRoutesOlderThan on the foreground
        // NewMapActivity as the cut-off.
        final long requestId = System.currentTimeMillis();
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity)
            ((NewMapActivity) topActivity).cancelRoutesOlderThan(requestId);
    }

    @Override
    public void drawRouteWithoutMap(String param, IAjxContext iAjxContext) {
        // Passes a null map and no callback, which rules out the start-only case in
        // handleRouteData: a route here needs both a valid start and a valid end position.
        final long requestId = System.currentTimeMillis();
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity)
            handleRouteData((NewMapActivity) topActivity, requestId, param, iAjxContext, null, null);
    }

    @Override
    public void drawRouteOnMap(String param, IAjxContext iAjxContext, AMap map, AnimationCallback animationCallback) {
        // Same as drawRouteWithoutMap but with a map, which lets a route with only a valid start
        // position through and enables the type 1 camera fit.
        final long requestId = System.currentTimeMillis();
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity instanceof NewMapActivity)
            handleRouteData((NewMapActivity) topActivity, requestId, param, iAjxContext, map, animationCallback);
    }

    /**
     * Parses one route command and draws it. versionCode "1" selects the list form, where
     * pickUpPosList, endPosList, routePathList and viaPosList are read in parallel by index and
     * each index is one route; any other versionCode selects the single form with pickUpPos,
     * endPos, routePath, viaPos, routeWayPos and freeMarkers. Inside a route, type 1 with a
     * non-empty routePath draws the line here, anything else becomes a RouteOverlayOptions2 handed
     * to activity.addRouteRequest. A JSON error ends the call after logging and leaves whatever
     * was already drawn.
     */
    public final void handleRouteData(NewMapActivity activity, long requestId, String value, IAjxContext iAjxContext, AMap map, AnimationCallback animationCallback) {
        try {
            // A null or empty value returns at once without logging.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            JSONObject tuple = new JSONObject(value);
            String versionCode = tuple.optString("versionCode");
            // routeWidth defaults to 30 and is treated as dp when the line is drawn.
            int routeWidth = tuple.optInt("routeWidth", 30);
            // Only the string "1" selects the list form; a numeric 1 in the JSON also matches,
            // since optString turns it into "1".
            if (!TextUtils.isEmpty(versionCode) && "1".equals(versionCode)) {
                JSONArray pickUpPosList = tuple.optJSONArray("pickUpPosList");///起点
                JSONArray endPosList = tuple.optJSONArray("endPosList");///终点
                JSONArray routePathList = tuple.optJSONArray("routePathList"); ////绘制路径
                JSONArray posList = tuple.optJSONArray("viaPosList");/////中间点

                // Missing margins read as 0.
                int offsetLeft = tuple.optInt("marginLeft");
                int offsetTop = tuple.optInt("marginTop");
                int offsetRight = tuple.optInt("marginRight");
                int offsetBottom = tuple.optInt("marginBottom");

                // Top and bottom get 100 extra standard units before conversion, left and right
                // none. With marginTop 20 the top padding is standardUnitToPixel(120), and with no
                // margins at all the fit still keeps 100 units clear above and below.
                int paddingLeft = DimensionUtils.standardUnitToPixel(offsetLeft);
                int paddingTop = DimensionUtils.standardUnitToPixel(offsetTop + 100);
                int paddingRight = DimensionUtils.standardUnitToPixel(offsetRight);
                int paddingBottom = DimensionUtils.standardUnitToPixel(offsetBottom + 100);

                // Gathers the points of every route, so one camera fit covers all routes together.
                List<LatLng> cameraAnimPolygon = new ArrayList<>();
                // routePathList is read without a null check in this branch. An element without
                // "routePath" adds no points.
                for (int i = 0; i < routePathList.length(); i++) {
                    JSONObject routePathJson = (JSONObject) routePathList.opt(i);
                    JSONArray routePath = routePathJson.optJSONArray("routePath");
                    for (int j = 0; routePath != null && j < routePath.length(); j++) {
                        JSONObject pos = (JSONObject) routePath.get(j);
                        double lon = pos.optDouble("lon");
                        double lat = pos.optDouble("lat");
                        // The payload lists lon then lat, but LatLng takes latitude first, hence
                        // the swapped order.
                        cameraAnimPolygon.add(new LatLng(lat, lon));
                    }
                }

                // isNeedLine and type are read once at the top level and shared by every route in
                // the list; only routePathList decides how many routes there are.
                String isNeedLine = tuple.optString("isNeedLine");
                int type = tuple.optInt("type");
                // An empty routePathList draws nothing and also skips the camera fit below.
                if (routePathList.length() > 0) {
                    for (int index = 0; index < routePathList.length(); index++) {
                        // Each route starts with fresh point info, so a missing start or end entry
                        // at this index leaves that side null and never reuses the previous
                        // route's values.
                        StartPointInfo startInfo = null;
                        EndPointInfo endInfo = null;

                        ///////////////////起点终点坐标与图标信息//////////
                        LatLng startPosition = null;
                        Bitmap startIcon = null;
                        String startBubbleText = null;

                        LatLng endPosition = null;
                        Bitmap endIcon = null;
                        String endBubbleText = null;
                        // optJSONObject returns null for an index past the end or a non-object
                        // entry, so a shorter pickUpPosList leaves later routes without a start
                        // and they are not drawn.
                        JSONObject startPos = pickUpPosList.optJSONObject(index);
                        if (startPos != null) {
                            double deparLon = startPos.optDouble("lon");
                            double deparLat = startPos.optDouble("lat");
                            String startIconUrl = startPos.optString("icon");
                            // A missing lon or lat reads as NaN, which fails > 0, as do zero and
                            // negative values; the position then stays null while icon and bubble
                            // text are still kept. For example lon 116.4 and lat 39.9 give
                            // LatLng(39.9, 116.4), while lon -0.1 leaves the start unset.
                            if (deparLon > 0 && deparLat > 0) {
                                startPosition = new LatLng(deparLat, deparLon);
                            }

                            if (!TextUtils.isEmpty(startIconUrl)) {
                                // The bitmap is loaded once here and the same Bitmap goes both
                                // into StartPointInfo and into any overlay request for this route.
                                startIcon = FileUtils2.loadBitmapForContext(iAjxContext, startIconUrl);
                            }
                            // A missing bubbleText becomes "", which the drawing methods take as
                            // no bubble and draw the bare icon instead.
                            if (!TextUtils.isEmpty(startPos.optString("bubbleText"))) {
                                startBubbleText = startPos.optString("bubbleText");
                            } else {
                                startBubbleText = "";
                            }
                            startInfo = new StartPointInfo(startPosition, startIcon, startBubbleText);
                        }

                        // The end point follows the same rules as the start, including the > 0
                        // test on both coordinates.
                        JSONObject endPos = endPosList.optJSONObject(index);
                        if (endPos != null) {
                            double deparLon = endPos.optDouble("lon");
                            double deparLat = endPos.optDouble("lat");
                            String endIconUrl = endPos.optString("icon");
                            if (deparLat > 0 && deparLon > 0) {
                                endPosition = new LatLng(deparLat, deparLon);
                            }

                            if (!TextUtils.isEmpty(endIconUrl)) {
                                endIcon = FileUtils2.loadBitmapForContext(iAjxContext, endIconUrl);
                            }

                            if (!TextUtils.isEmpty(endPos.optString("bubbleText"))) {
                                endBubbleText = endPos.optString("bubbleText");
                            } else {
                                endBubbleText = "";
                            }
                            endInfo = new EndPointInfo(endPosition, endIcon, endBubbleText);
                        }
                        // routePath and pathType are read per route; a missing routePath leaves
                        // routePath null, which sends the route down the overlay request path even
                        // when type is 1.
                        JSONArray routePath = ((JSONObject) routePathList.opt(index)).optJSONArray("routePath");
                        String pathType = ((JSONObject) routePathList.opt(index)).optString("pathType");
                        // viaPosList is optional; when present, its entry at this index must
                        // itself be an array, otherwise optJSONArray gives null and no via markers
                        // are drawn for this route.
                        JSONArray viaPos = posList == null ? null : posList.optJSONArray(index);

                        // A route is drawn only with a valid start plus either a valid end or a
                        // map: start and end with no map passes, a start alone passes only with a
                        // map, and an end alone never does. startPosition is set only inside the
                        // startPos block, so startInfo is non-null whenever this passes.
                        if ((endPosition != null && startPosition != null) || (startPosition != null && map != null)) {

                            if (type == 1 && routePath != null && routePath.length() > 0) {
                                List<LatLng> polygons = new ArrayList<>();
                                for (int i = 0; i < routePath.length(); i++) {
                                    JSONObject pos = (JSONObject) routePath.get(i);
                                    double lon = pos.optDouble("lon");
                                    double lat = pos.optDouble("lat");
                                    polygons.add(new LatLng(lat, lon));
                                }
                                // drawStyledRoute picks the line texture from pathType and draws
                                // this route's start, end and via markers.
                                drawStyledRoute(iAjxContext, map, startInfo, endInfo, viaPos, polygons, pathType, routeWidth);
                            } else {
                                // The first argument is true only when the network is connected,
                                // isNeedLine is "1" and an end position exists. The padding is
                                // already in pixels and includes the extra 100 units at top and
                                // bottom; this list form passes no way points and no free markers.
                                RouteOverlayOptions2 routeOverlayOptions = new RouteOverlayOptions2(NetworkUtils.isNetworkConnected() && "1".contentEquals(isNeedLine) && endPosition != null, requestId, startPosition, endPosition, startIcon, endIcon, paddingLeft, paddingTop, paddingRight, paddingBottom, null, null);
                                // A null point list is passed because the list form carries no
                                // route way points.
                                activity.addRouteRequest(routeOverlayOptions, map, null);
                            }
                        }
                    }

                    // The camera fit runs once after all routes, over the combined points. It is
                    // posted with a 200 ms delay instead of being applied straight away. It is
                    // skipped when there is no map or cameraAnimPolygon is empty.
                    if (type == 1 && map != null && !cameraAnimPolygon.isEmpty()) {
                        // Bounds are built from the points of all routes gathered in the first
                        // loop, not from the last route only.
                        LatLngBounds bounds = buildBounds(cameraAnimPolygon);
                        RouteCameraParams params = new RouteCameraParams(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom, map, animationCallback);
                        // obtainMessage returns a pooled Message whose target is this handler, so
                        // sendMessageDelayed delivers it back to
                        // RouteMessageHandler.handleMessage.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = params;
                        handler.sendMessageDelayed(message, 200);
                    }
                }

            } else {
                // The value is parsed again into a new object with the same content; from here the
                // single form reads one start, one end and one route.
                tuple = new JSONObject(value);
                JSONObject jsonObject = tuple.optJSONObject("pickUpPos");///起点
                JSONObject endPos = tuple.optJSONObject("endPos");////终点
                // wayPointList keeps every routeWayPos entry for the overlay request, while
                // pointList keeps only those whose coordinates are both > 0, stored as
                // LatLonPoint(lat, lon).
                List<WayPointData> wayPointList = new ArrayList<>();
                List<LatLonPoint> pointList = new ArrayList<>();
                int offsetLeft = tuple.optInt("marginLeft");
                int offsetTop = tuple.optInt("marginTop");
                int offsetRight = tuple.optInt("marginRight");
                int offsetBottom = tuple.optInt("marginBottom");
                String isNeedLine = tuple.optString("isNeedLine");
                int type = tuple.optInt("type");
                JSONArray routePath = tuple.optJSONArray("routePath"); ////绘制路径
                JSONArray pos = tuple.optJSONArray("viaPos");/////中间点
                JSONArray routeWayPos = tuple.optJSONArray("routeWayPos");////途经点
                if (routeWayPos != null && routeWayPos.length() > 0) {
                    for (int i = 0; i < routeWayPos.length(); ++i) {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which ends the whole call through the outer catch.
                        JSONObject wayPosJson = routeWayPos.getJSONObject(i);
                        if (wayPosJson == null) {
                            continue;
                        }
                        // Coordinates stay as strings in WayPointData, defaulting to "0", with
                        // icon defaulting to "" and the AJX context id stored alongside.
                        WayPointData wayPosData = new WayPointData(wayPosJson.optString("lon", "0"), wayPosJson.optString("lat", "0"), wayPosJson.optString("icon", ""), iAjxContext.getId());
                        wayPointList.add(wayPosData);
                        // The stored strings are parsed back to doubles; a default "0" fails the >
                        // 0 test, so that point still reaches wayPointList but not pointList.
                        double lon = Double.parseDouble(wayPosData.longitude);
                        double lat = Double.parseDouble(wayPosData.latitude);
                        if (lon > 0 && lat > 0) {
                            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                            pointList.add(latLonPoint);
                        }
                    }
                }
                // freeMarkers may be absent; a null collection is replaced by an empty list when
                // the overlay request is built.
                RuCollection freeMarkersCollection = RuCollection.fromJson(tuple.optJSONArray("freeMarkers"), iAjxContext.getId());

                StartPointInfo startInfo = null;
                EndPointInfo endInfo = null;

                ///////////////////起点终点坐标与图标信息//////////
                LatLng startPosition = null;
                Bitmap startIcon = null;
                String startBubbleText = null;

                LatLng endPosition = null;
                Bitmap endIcon = null;
                String endBubbleText = null;
                // Start parsing uses the same rules as the list form: both coordinates > 0, icon
                // loaded when a URL is given, and "" when bubbleText is missing.
                if (jsonObject != null) {
                    double deparLon = jsonObject.optDouble("lon");
                    double deparLat = jsonObject.optDouble("lat");
                    String startIconUrl = jsonObject.optString("icon");
                    if (deparLon > 0 && deparLat > 0) {
                        startPosition = new LatLng(deparLat, deparLon);
                    }

                    if (!TextUtils.isEmpty(startIconUrl)) {
                        startIcon = FileUtils2.loadBitmapForContext(iAjxContext, startIconUrl);
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("bubbleText"))) {
                        startBubbleText = jsonObject.optString("bubbleText");
                    } else {
                        startBubbleText = "";
                    }
                    startInfo = new StartPointInfo(startPosition, startIcon, startBubbleText);
                }


                if (endPos != null) {
                    double deparLon = endPos.optDouble("lon");
                    double deparLat = endPos.optDouble("lat");
                    String endIconUrl = endPos.optString("icon");
                    if (deparLat > 0 && deparLon > 0) {
                        endPosition = new LatLng(deparLat, deparLon);
                    }

                    if (!TextUtils.isEmpty(endIconUrl)) {
                        endIcon = FileUtils2.loadBitmapForContext(iAjxContext, endIconUrl);
                    }

                    if (!TextUtils.isEmpty(endPos.optString("bubbleText"))) {
                        endBubbleText = endPos.optString("bubbleText");
                    } else {
                        endBubbleText = "";
                    }
                    endInfo = new EndPointInfo(endPosition, endIcon, endBubbleText);
                }

                int paddingLeft = DimensionUtils.standardUnitToPixel(offsetLeft);
                int paddingTop = DimensionUtils.standardUnitToPixel(offsetTop + 100);
                int paddingRight = DimensionUtils.standardUnitToPixel(offsetRight);
                int paddingBottom = DimensionUtils.standardUnitToPixel(offsetBottom + 100);


                // Same gate as the list form, but failing it ends the call, since this form has
                // only one route.
                if (!((endPosition != null && startPosition != null) || (startPosition != null && map != null))) {
                    return;
                }

                // type 1 with points draws the route here with the fixed texture of
                // drawSimpleRoute and fits the camera to this route alone.
                if (type == 1 && routePath != null && routePath.length() > 0) {
                    List<LatLng> polygons = new ArrayList<>();
                    for (int i = 0; i < routePath.length(); i++) {
                        JSONObject po = (JSONObject) routePath.get(i);
                        double lon = po.optDouble("lon");
                        double lat = po.optDouble("lat");
                        polygons.add(new LatLng(lat, lon));
                    }
                    // pos is the top-level viaPos array; way points and free markers are not drawn
                    // on this path, they are only passed with overlay requests.
                    drawSimpleRoute(iAjxContext, map, startInfo, endInfo, pos, polygons, routeWidth);
                    {
                        // polygons is non-empty here because routePath.length() > 0 was checked,
                        // so buildBounds returns real bounds.
                        LatLngBounds bounds = buildBounds(polygons);
                        RouteCameraParams params = new RouteCameraParams(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom, map, animationCallback);
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = params;
                        handler.sendMessageDelayed(message, 200);
                    }
                } else {
                    // Unlike the list form, this request carries the parsed way points and the
                    // free markers, using freeMarkersCollection.items when the collection exists.
                    RouteOverlayOptions2 routeOverlayOptions = new RouteOverlayOptions2(NetworkUtils.isNetworkConnected() && "1".contentEquals(isNeedLine) && endPosition != null, requestId, startPosition, endPosition, startIcon, endIcon, paddingLeft, paddingTop, paddingRight, paddingBottom, wayPointList, freeMarkersCollection == null ? new ArrayList<>() : freeMarkersCollection.items);
                    // pointList holds only the way points with positive coordinates.
                    activity.addRouteRequest(routeOverlayOptions, map, pointList);
                }
            }


        } catch (JSONException exception) {
            // Covers both forms, so a JSON error partway through leaves earlier routes, markers
            // and requests in place.
            Logger2.logException(exception);
        }
    }


    /**
     * Adds, replaces or removes custom markers from the data array, then can fit the camera to all
     * tracked markers. state 2 removes each listed id, and any other state builds a marker and
     * swaps it in. Padding uses the margins as given, without the extra 100 units that
     * handleRouteData adds.
     */
    @Override
    public void updateMarkers(String param, IAjxContext ajxContext, AMap navibridge) {
        if (TextUtils.isEmpty(param))
            return;
        try {
            JSONObject object = new JSONObject(param);
            int state = object.optInt("state");
            // needFocus defaults to 1, so the camera fits unless the caller sends another value.
            int needFocus = object.optInt("needFocus", 1);
            JSONArray dataArray = object.optJSONArray("data");
            int offsetLeft = object.optInt("marginLeft");
            int offsetTop = object.optInt("marginTop");
            int offsetRight = object.optInt("marginRight");
            int offsetBottom = object.optInt("marginBottom");

            int paddingLeft = DimensionUtils.standardUnitToPixel(offsetLeft);
            int paddingTop = DimensionUtils.standardUnitToPixel(offsetTop);
            int paddingRight = DimensionUtils.standardUnitToPixel(offsetRight);
            int paddingBottom = DimensionUtils.standardUnitToPixel(offsetBottom);

            if (dataArray != null && dataArray.length() > 0) {
                int length = dataArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject dataObj = dataArray.optJSONObject(index);
                    if (dataObj == null)
                        continue;
                    double lon = dataObj.optDouble("lon");
                    double lat = dataObj.optDouble("lat");


                    // Entries with zero or negative coordinates are skipped before any marker
                    // change, so even a state 2 removal needs a valid position.
                    if (lon <= 0 || lat <= 0)
                        continue;
                    CustomMarkerData data = new CustomMarkerData();
                    // A missing id reads as 0, so entries without ids all share key 0 and replace
                    // one another.
                    int id = dataObj.optInt("id");
                    data.setId(id);
                    String iconUrl = dataObj.optString("icon");
                    data.setPosition(new LatLng(lat, lon));
                    if (!TextUtils.isEmpty(iconUrl)) {
                        if (iconUrl.contains("@2x")) {
                            iconUrl = iconUrl.replace("@2x", "");
                        }
                        Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext, iconUrl);
                        data.setBitmap(bitmap);
                    }
                    // Missing text fields read as "" or 0; an empty text makes createCustomMarker
                    // use the plain bitmap.
                    data.setText(dataObj.optString("text"));
                    data.setTextFontSize(dataObj.optInt("textFontSize"));
                    data.setDirection(dataObj.optInt("direction"));
                    data.setTextColor(dataObj.optString("textColor"));
                    data.setTextWidthLimit(dataObj.optInt("textWidthLimit"));
                    data.setTextPadding(dataObj.optInt("textPadding"));
                    // state 2 removes the marker with this id and creates nothing.
                    if (state == 2) {
                        removeMarker(data.getId());
                    } else {
                        // The new marker is added before the old one with the same id is removed.
                        // When no marker can be made, with neither text nor bitmap, the existing
                        // marker stays.
                        Marker marker = createCustomMarker(ajxContext, navibridge, data);
                        if (marker != null) {
                            removeMarker(id);
                            markers.put(id, marker);
                        }
                    }
                }

                // The fit covers every marker still in the array, including ones from earlier
                // calls, and runs only when the data array was non-empty.
                if (needFocus == 1) {
                    List<LatLng> polygons = new ArrayList<>();
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.valueAt(i);
                        polygons.add(marker.getPosition());
                    }
                    LatLngBounds bounds = buildBounds(polygons);
                    // Animates at once, unlike the delayed fit in handleRouteData.
                    navibridge.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
                }
            }
        } catch (Exception exception) {
            // Catches every Exception, so a bad colour string or a runtime failure ends the loop
            // after logging, while markers already handled keep their changes.
            Logger2.logException(exception);
        }
    }


    @Override
    public Page2 getRouteController() {
        // Returns whatever ControllerFactory supplies; the bridge keeps no controller of its own.
        return ControllerFactory.getController();
    }

    @Override
    public boolean canHandleUri(Uri uri, Activity activity) {
        // Accepts any uri for any activity.
        return true;
    }

    /**
     * Builds a marker from CustomMarkerData and returns null only when there is neither text nor a
     * bitmap, which updateMarkers uses to keep the previous marker. With text, a bold TextView is
     * rendered as the icon, with the bitmap on the side given by direction and the anchor moved to
     * match.
     */
    public final Marker createCustomMarker(IAjxContext context, AMap map, CustomMarkerData data) {
        if (!TextUtils.isEmpty(data.getText())) {
            TextView textView = new TextView(context.getNativeContext());
            // The size is already converted to pixels, so it is set in COMPLEX_UNIT_PX and not
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.standardUnitToPixel(data.getTextFontSize()));
            // Color.parseColor throws IllegalArgumentException for an empty or unparsable
            // textColor; in updateMarkers that reaches the catch-all and stops the batch.
            textView.setTextColor(Color.parseColor(data.getTextColor()));
            textView.setText(data.getText());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // Sets a fixed width from textWidthLimit; the side-icon cases below replace it with a
            // wider value.
            textView.setWidth(DimensionUtils.standardUnitToPixel(data.getTextWidthLimit()));
            int padding = DimensionUtils.standardUnitToPixel(data.getTextPadding());
            // The default anchor is bottom centre, kept when there is no bitmap.
            float anchorU = 0.5f;
            float anchorV = 1.0f;

            if (data.getBitmap() != null) {
                Drawable drawable = new BitmapDrawable(context.getNativeContext().getResources(), data.getBitmap());
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // sized to its own minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // direction picks the icon's side: 3 above the text, 1 below, 4 left, 2 right.
                switch (data.getDirection()) {
                    case 3: {
                        //文字长度的横向中部机上方
                        textView.setCompoundDrawables(null, drawable, null, null);
                        anchorU = 0.5f;
                        anchorV = 0.40f;
                        break;
                    }
                    case 1: {
                        //文字长度的横向中部机下方
                        textView.setCompoundDrawables(null, null, null, drawable);
                        anchorU = 0.5f;
                        anchorV = 1.0f;
                        break;
                    }
                    case 4: {
                        //文字长度的中部机左方
                        textView.setCompoundDrawables(drawable, null, null, null);
                        // With a side icon the width grows by the icon width and the padding; a
                        // 200 px limit, a 48 px icon and 8 px padding give 256 px.
                        textView.setWidth(DimensionUtils.standardUnitToPixel(data.getTextWidthLimit()) + drawable.getMinimumWidth() + padding);
                        anchorU = 0.10f;
                        anchorV = 0.60f;
                        break;
                    }
                    case 2: {
                        //文字长度的中部机右方
                        textView.setCompoundDrawables(null, null, drawable, null);
                        textView.setWidth(DimensionUtils.standardUnitToPixel(data.getTextWidthLimit()) + drawable.getMinimumWidth() + padding);
                        anchorU = 0.90f;
                        anchorV = 0.60f;
                        break;
                    }
                    // Any other direction leaves the bitmap off the view, so only the text shows,
                    // anchored bottom centre.
                    default: {
                        anchorU = 0.5f;
                        anchorV = 1.0f;
                        break;
                    }
                }
            }
            // Sets the gap between text and icon, and applies it even when no icon is attached.
            textView.setCompoundDrawablePadding(padding);
            // BitmapDescriptorFactory.fromView renders the TextView into the marker icon; the
            // marker is flat and at zIndex 11, above the start and end route markers at 10.
            return map.addMarker(new MarkerOptions().position(data.getPosition()).icon(BitmapDescriptorFactory.fromView(textView)).anchor(anchorU, anchorV).setFlat(true)
                    .zIndex(11.0f));
        } else {
            if (data.getBitmap() != null) {
                // Without text the bitmap is used as is, with the default marker anchor.
                return map.addMarker(new MarkerOptions().position(data.getPosition()).icon(BitmapDescriptorFactory.fromBitmap(data.getBitmap())).setFlat(true).zIndex(11.0f));
            } else {
                return null;
            }
        }
    }

    /**
     * Takes the map marker for id off the map if present, then drops the key; an unknown id
     * changes nothing.
     */
    public final void removeMarker(int id) {
        for (int i = 0; i < markers.size(); i++) {
            int key = markers.keyAt(i);
            if (key == id) {
                // remove() takes the marker off the map; the array entry is dropped right after.
                markers.get(key).remove();
                break;
            }
        }
        markers.remove(id);
    }

    /**
     * Draws one route with the "no" texture, then the start and end markers, then the via points.
     * startInfo is dereferenced directly, so it must be non-null. A null endInfo draws no end marker.
     */
    public final void drawSimpleRoute(IAjxContext iAjxContext, AMap map, StartPointInfo startInfo, EndPointInfo endInfo, JSONArray pos, List<LatLng> polygons, int routeWidth) throws JSONException {
        // routeWidth is in dp and converted to pixels with the app context; zIndex 2 keeps the
        // line under the markers at 10 and 11.
        map.addPolyline(new PolylineOptions().zIndex(2.0f).width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), routeWidth))
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no)).addAll(polygons));


        MarkerOptions startMarkerOption = null;
        MarkerOptions endMarkerOption = null;

        // Both bubble views are inflated up front, even when a marker ends up using its bare icon.
        View startBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        View endBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);


        /////起点
        if (!TextUtils.isEmpty(startInfo.bubbleText)) {
            // A non-empty bubbleText renders this layout, with icon and text, as the marker image;
            // without an icon the layout's own image stays.
            ImageView markerIcon = startBubbleView.findViewById(R.id.marker_icon);
            TextView bubbleText = startBubbleView.findViewById(R.id.bubble_text);
            if (startInfo.icon != null) {
                markerIcon.setImageBitmap(startInfo.icon);
            }
            bubbleText.setText(startInfo.bubbleText);
            startMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(startBubbleView)).position(startInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            // Without bubble text the bare start icon is used as the marker image.
            startMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(startInfo.icon)).position(startInfo.position)
                    .zIndex(10).draggable(true);
        }

        /////终点
        if (endInfo != null && !TextUtils.isEmpty(endInfo.bubbleText)) {
            // The end marker follows the same rule; with endInfo null no end option is built.
            ImageView markerIcon = endBubbleView.findViewById(R.id.marker_icon);
            TextView bubbleText = endBubbleView.findViewById(R.id.bubble_text);
            if (endInfo.icon != null) {
                markerIcon.setImageBitmap(endInfo.icon);
            }

            bubbleText.setText(endInfo.bubbleText);
            endMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(endBubbleView)).position(endInfo.position)
                    .zIndex(10).draggable(true);
        } else if (endInfo != null) {
            endMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(endInfo.icon)).position(endInfo.position)
                    .zIndex(10).draggable(true);
        }

        // The start marker is always added; the end marker only when an option was built.
        map.addMarker(startMarkerOption);////起点
        if (endMarkerOption != null)
            map.addMarker(endMarkerOption);////终点

        if (pos != null && pos.length() > 0) {
            for (int i = 0; i < pos.length(); i++) {
                /////中间点//////
                JSONObject object = pos.getJSONObject(i);
                String iconUrl = object.optString("icon");
                String bubbleTextStr = object.optString("bubbleText");
                String markerType = object.optString("markerType", "");
                String bubbleColor = object.optString("bubbleColor", "");
                double lon = object.optDouble("lon");
                double lat = object.optDouble("lat");
                // A via point needs an icon URL and non-zero coordinates, so an entry with lat 0
                // is skipped.
                if (TextUtils.isEmpty(iconUrl) || lon == 0 || lat == 0)
                    continue;

                MarkerOptions markerOptions = null;

                View viaBubbleView = null;
                if (!TextUtils.isEmpty(bubbleTextStr)) {
                    // markerType "1" uses the centred bubble layout, any other value the regular
                    // one.
                    if (!TextUtils.isEmpty(markerType) && TextUtils.equals("1", markerType)) {
                        viaBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point_center, null);
                    } else {
                        viaBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
                    }
                    ImageView markerIcon = viaBubbleView.findViewById(R.id.marker_icon);
                    TextView bubbleText = viaBubbleView.findViewById(R.id.bubble_text);
                    // Each via icon is loaded here once per point.
                    markerIcon.setImageBitmap(FileUtils2.loadBitmapForContext(iAjxContext, iconUrl));
                    bubbleText.setText(bubbleTextStr);
                    if (!TextUtils.isEmpty(bubbleColor)) {
                        // parseColor throws for a malformed bubbleColor; the text then keeps the
                        // layout's colour.
                        try {
                            bubbleText.setTextColor(Color.parseColor(bubbleColor));
                        } catch (IllegalArgumentException exception) {
                            Logger2.logException(exception);
                        }
                    }
                    // Via markers sit at zIndex 11, above start and end at 10, and every marker is
                    // draggable.
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(viaBubbleView)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                } else {
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(FileUtils2.loadBitmapForContext(iAjxContext, iconUrl))).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                }
                map.addMarker(markerOptions);
            }
        }
    }

    /**
     * Draws one route whose line texture comes from pathType, then adds the start, end and via
     * markers by the same rules as drawSimpleRoute; startInfo must be non-null, and a null endInfo
     * draws no end marker.
     */
    public final void drawStyledRoute(IAjxContext iAjxContext, AMap map, StartPointInfo startInfo, EndPointInfo endInfo, JSONArray pos, List<LatLng> points, String pathType, int routeWidth) throws JSONException {
        // pathType "1" and any unknown value give the green texture, "2" the no texture and "3"
        // grey; a missing pathType reads as "" from optString and so falls to green.
        switch (pathType) {
            case "1": {
                map.addPolyline(new PolylineOptions().zIndex(2.0f).width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(points));
                break;
            }
            case "2": {
                map.addPolyline(new PolylineOptions().zIndex(2.0f).width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no)).addAll(points));
                break;
            }
            case "3": {
                map.addPolyline(new PolylineOptions().zIndex(2.0f).width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_grey)).addAll(points));
                break;
            }
            default: {
                map.addPolyline(new PolylineOptions().zIndex(2.0f).width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), routeWidth))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(points));
                break;
            }
        }

        MarkerOptions startMarkerOption = null;
        MarkerOptions endMarkerOption = null;

        // Both bubble views are inflated before knowing whether start or end need them.
        View startBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
        View endBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);


        /////起点
        if (!TextUtils.isEmpty(startInfo.bubbleText)) {
            // With bubble text, the start marker image is the inflated layout showing the icon and
            // the text.
            ImageView markerIcon = startBubbleView.findViewById(R.id.marker_icon);
            TextView bubbleText = startBubbleView.findViewById(R.id.bubble_text);
            if (startInfo.icon != null) {
                markerIcon.setImageBitmap(startInfo.icon);
            }
            bubbleText.setText(startInfo.bubbleText);
            startMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(startBubbleView)).position(startInfo.position)
                    .zIndex(10).draggable(true);
        } else {
            // Without bubble text the bare start icon is used.
            startMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(startInfo.icon)).position(startInfo.position)
                    .zIndex(10).draggable(true);
        }

        /////终点
        if (endInfo != null && !TextUtils.isEmpty(endInfo.bubbleText)) {
            // The end marker uses the bubble layout only when endInfo exists and has bubble text.
            ImageView markerIcon = endBubbleView.findViewById(R.id.marker_icon);
            TextView bubbleText = endBubbleView.findViewById(R.id.bubble_text);
            if (endInfo.icon != null) {
                markerIcon.setImageBitmap(endInfo.icon);
            }

            bubbleText.setText(endInfo.bubbleText);
            endMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(endBubbleView)).position(endInfo.position)
                    .zIndex(10).draggable(true);
        } else if (endInfo != null) {
            endMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(endInfo.icon)).position(endInfo.position)
                    .zIndex(10).draggable(true);
        }

        // The start marker is added first, then the end marker if one was built, then the via
        // points.
        map.addMarker(startMarkerOption);////起点
        if (endMarkerOption != null)
            map.addMarker(endMarkerOption);////终点

        if (pos != null && pos.length() > 0) {
            for (int i = 0; i < pos.length(); i++) {
                /////中间点//////
                JSONObject object = pos.getJSONObject(i);
                String iconUrl = object.optString("icon");
                String bubbleTextStr = object.optString("bubbleText");
                String markerType = object.optString("markerType", "");
                String bubbleColor = object.optString("bubbleColor", "");
                double lon = object.optDouble("lon");
                double lat = object.optDouble("lat");
                // Via points need an icon URL and non-zero lat and lon, the same skip rule as
                // drawSimpleRoute.
                if (TextUtils.isEmpty(iconUrl) || lon == 0 || lat == 0)
                    continue;

                MarkerOptions markerOptions = null;

                View viaBubbleView = null;
                if (!TextUtils.isEmpty(bubbleTextStr)) {
                    // markerType "1" selects the centred bubble layout.
                    if (!TextUtils.isEmpty(markerType) && TextUtils.equals("1", markerType)) {
                        viaBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point_center, null);
                    } else {
                        viaBubbleView = LayoutInflater.from(iAjxContext.getNativeContext()).inflate(R.layout.marker_bubble_point, null);
                    }
                    ImageView markerIcon = viaBubbleView.findViewById(R.id.marker_icon);
                    TextView bubbleText = viaBubbleView.findViewById(R.id.bubble_text);
                    markerIcon.setImageBitmap(FileUtils2.loadBitmapForContext(iAjxContext, iconUrl));
                    bubbleText.setText(bubbleTextStr);
                    if (!TextUtils.isEmpty(bubbleColor)) {
                        try {
                            // A bubbleColor that parseColor rejects is logged, and the text keeps
                            // the layout's colour.
                            bubbleText.setTextColor(Color.parseColor(bubbleColor));
                        } catch (IllegalArgumentException exception) {
                            Logger2.logException(exception);
                        }
                    }
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(viaBubbleView)).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                } else {
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(FileUtils2.loadBitmapForContext(iAjxContext, iconUrl))).position(new LatLng(lat, lon))
                            .zIndex(11).draggable(true);
                }
                // Each via point becomes its own marker at zIndex 11.
                map.addMarker(markerOptions);
            }
        }
    }
}
