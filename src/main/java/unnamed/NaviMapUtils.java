/*
 * Static helpers for a navigation map: adding markers and textured route polylines, and clearing
 * the shared overlays list. They also convert NaviInfo into a JSON object of raw and
 * display-formatted route values, compute a bearing between two points, project latitude and
 * longitude to world pixel coordinates, and start an independent route calculation through the
 * SCTX navi service. The overlays list and the HH:mm formatter are static and shared by all
 * callers.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviMapUtils {
    /**
     * clearOverlays removes the polylines and markers held here from the map; other overlay types
     * are only dropped from the list.
     */
    public static final ArrayList<BaseOverlay> overlays;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    static {
        overlays = new ArrayList<>();
    }

    public static Marker addAnchorMarker(@NonNull AMap map, float x, float y, @NonNull LatLng latLng, @Nullable BitmapDescriptor iconDescriptor) {
        // A missing icon yields null and no marker is added, so callers must handle a null result.
        if (iconDescriptor == null) {
            return null;
        }
        Marker marker = map.addMarker(new MarkerOptions()
                .anchor(x, y)
                .position(latLng)
                .icon(iconDescriptor)
                .zIndex(240));
        return marker;
    }

    public static void clearOverlays() {
        // An empty list returns before the analytics event, so the removal is only logged when
        // something was held.
        if (overlays.size() == 0) {
            return;
        }
        for (BaseOverlay overlay : overlays) {
            if (overlay != null) {
                if (overlay instanceof Polyline) {
                    ((Polyline) overlay).remove();
                } else if (overlay instanceof Marker) {
                    ((Marker) overlay).remove();
                }
            }
        }
        overlays.clear();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "removeParkBeginOrEndPointAndWalkLine");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        Analytics.logEvent("native", "walkNavi", json.toString());
    }

    public static double clamp(double val, double min, double max) {
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Builds a JSON object in which each route value appears raw and, under a key with a C suffix,
     * as display text. The current step distance is split into number and unit: "500米" gives "500"
     * and "米", "1.2公里" gives "1.2" and "公里", and any other or empty text gives two empty strings.
     * JSON errors are logged and the partly filled object is returned.
     */
    @NotNull
    public static JSONObject naviInfoToJson(NaviInfo naviInfo) {
        int naviInfoCurStepRetainDistance = naviInfo.getCurStepRetainDistance();

        String formattedCurDistance_key = RouteMapUtils.formatDistanceKm(naviInfoCurStepRetainDistance);
        String formattedCurDistance_value = "";
        String formattedCurDistance_unit = "公里";

        boolean hasDistance = !TextUtils.isEmpty(formattedCurDistance_key);

        String nextRoad = naviInfo.getNextRoadName();

        AMapExitDirectionInfo exitInfo = naviInfo.getExitDirectionInfo();
        String formattedCurDistance_value2 = "";
        String exitInfo_value = "进入";
        // Exit info replaces the next road with the first direction entry. A non-empty exit name
        // switches the enter type from "进入" to "去往" and fills nextRoadExitInfo.
        if (null != exitInfo) {
            String[] dirInfo = exitInfo.getDirectionInfo();
            String[] nameInfo = exitInfo.getExitNameInfo();

            if (dirInfo != null && dirInfo.length > 0) {
                nextRoad = dirInfo[0];
            }
            if (nameInfo != null && nameInfo.length > 0) {
                formattedCurDistance_value2 = nameInfo[0];
                exitInfo_value = "去往";
            }
        }

        if (hasDistance) {
            // "米" is tested first; "公里" does not contain it, so kilometre text falls through to
            // the next branch.
            if (formattedCurDistance_key.contains("米")) {
                formattedCurDistance_value = formattedCurDistance_key.substring(0, formattedCurDistance_key.indexOf("米"));
                formattedCurDistance_unit = "米";
            }
            else if (formattedCurDistance_key.contains("公里")) {
                formattedCurDistance_value = formattedCurDistance_key.substring(0, formattedCurDistance_key.indexOf("公里"));
            }
            else {
                formattedCurDistance_value = "";
                formattedCurDistance_unit = "";
            }
        }
        else {
            formattedCurDistance_unit = "";
        }

        int naviInfoPathRetainTime = naviInfo.getPathRetainTime();
        String formattedTime_key = RouteMapUtils.formatSeconds(naviInfoPathRetainTime);

        int naviInfoPathRetainDistance = naviInfo.getPathRetainDistance();
        String formattedDistance_key = RouteMapUtils.formatDistance(naviInfoPathRetainDistance);

        String currentRoadName = naviInfo.getCurrentRoadName();

        // Arrival is now plus the remaining seconds, widened to long before multiplying: 600 s at
        // 14:05 gives "14:15到达".
        long predictedArrivalTime = System.currentTimeMillis() + ((long)naviInfoPathRetainTime) * 1000;
        String timeString = timeFormat.format(predictedArrivalTime);
        String arrivalTimeString = timeString + "到达";

        int naviInfoRouteRemainLightCount = naviInfo.getRouteRemainLightCount();

        JSONObject json = new JSONObject();
        try {
            json.put("routeRemainDistance", naviInfoPathRetainDistance);
            json.put("routeRemainDistanceC", formattedDistance_key);
            json.put("routeRemainTime", naviInfoPathRetainTime);
            json.put("routeRemainTimeC", RouteMapUtils.formatDuration(formattedTime_key));
            json.put("currentRoadName", currentRoadName);
            json.put("nextRoadName", nextRoad);
            json.put("segRemainDistance", naviInfoCurStepRetainDistance);
            json.put("segRemainDistanceC", formattedCurDistance_value);
            json.put("segRemainDistanceCUnit", formattedCurDistance_unit);
            json.put("routeArriveTime", arrivalTimeString);
            json.put("nextRoadEnterType", exitInfo_value);
            json.put("nextRoadExitInfo", formattedCurDistance_value2);
            json.put("routeRemainTrafficLight", naviInfoRouteRemainLightCount);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return json;
    }

    /**
     * Projects both points with MapProjection.lonlat2Geo, takes atan2 of the projected difference
     * in degrees and adds 90, so the result lies in (-90, 270]. A pure +x step gives 90 and a pure
     * +y step gives 180. Any exception is logged and yields 0.
     */
    public static float computeBearing(NaviLatLng origin, NaviLatLng dest) {
        float bearingAngle;

        try {
            IPoint start = new IPoint();
            IPoint end = new IPoint();

            MapProjection.lonlat2Geo(origin.getLongitude(), origin.getLatitude(), start);
            MapProjection.lonlat2Geo(dest.getLongitude(), dest.getLatitude(), end);
            double dx = end.x - start.x;
            double dy = end.y - start.y;

            double atan = Math.atan2(dy, dx);

            // radians to degrees, shifted by 90°
            bearingAngle = (float) (atan / Math.PI * 180f) + 90;
        }
        catch (Exception e) {
            Logger2.logException(e);
            bearingAngle = 0;
        }
        return bearingAngle;
    }

    public static void calculateIndependentRoute(@NonNull LatLng latLngOrigin, @NonNull LatLng latLngDest, @Nullable List<NaviPoi> midPoints, int carNumber, int truckNumber, AMapNaviIndependentRouteListener listener) {
        // Names and ids are left empty, so only the coordinates are passed on; midPoints is
        // forwarded as given, possibly null.
        NaviPoi origin = new NaviPoi("", latLngOrigin, "");
        NaviPoi dest = new NaviPoi("", latLngDest, "");
        SCTXServiceManager.getService(IAMapNaviService.class).independentCalculateRoute(origin, dest, midPoints, carNumber, truckNumber, listener);
    }

    /**
     * Projects onto a square world of 256 << tileZoom pixels per side using spherical Mercator.
     * Latitude is clamped to ±85.0511287798 so the log stays finite. Each axis is shifted by half
     * the circumference so (0, 0) lands at the centre. At zoom 0, unitPixel is about 156543.03,
     * and lat 0, lng 0 gives 128.5, truncated to (128, 128).
     */
    public static IPoint lonLatToPixel(double lat, double lng, int tileZoom) {

        IPoint pt = new IPoint();

        lat = clamp(lat, -85.0511287798, 85.0511287798);
        double radLat = lat * Math.PI / 180.0;
        double radLng = clamp(lng, -180, 180) * Math.PI / 180.0;

        double sinLat = Math.sin(radLat);
        // 3189068.5 is half of the 6378137.0 used for x, so this equals 6378137.0 times atanh(sin
        // lat), the Mercator y in the same units as x.
        double mercatorY = Math.log((sinLat + 1) / (1 - sinLat)) * 3189068.5;

        long tilesCount = 256l << tileZoom;

        double maxPixel = tilesCount - 1;
        double minPixel = 0;

        double earthCircle = 4.0075016685578488e7; // 2.0037508342789244E7 * 2
        final double unitPixel = earthCircle / tilesCount;
        double tmpX = (radLng * 6378137.0 + 2.0037508342789244E7);
        tmpX = tmpX / unitPixel + 0.5;

        // Clamping to [0, tilesCount - 1] keeps edge points inside the last pixel: lng 180 at zoom
        // 0 gives 256.5, which becomes 255.
        tmpX = clamp(tmpX, minPixel, maxPixel);
        pt.x = (int) tmpX;

        double tmpY = (long) (2.0037508342789244E7 - mercatorY);
        tmpY = tmpY / unitPixel + 0.5;
        tmpY = clamp(tmpY, minPixel, maxPixel);
        pt.y = (int) tmpY;

        return pt;
    }

    public static Polyline addRouteLine(@NonNull AMap map, @NonNull List<LatLng> points, @NonNull BitmapDescriptor texture, int zIndex, int width) {

        Activity activity = AMapAppGlobal.getNewMapActivity();

        // The width argument is in dp and is converted with the activity from AMapAppGlobal before
        // the round-capped textured line is built.
        float screenPx = RouteMapUtils.dpToPx(activity, width);
        Polyline line = map.addPolyline(new PolylineOptions()
                .zIndex(zIndex)
                .width(screenPx)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .setCustomTexture(texture)
                .addAll(points));

        return line;
    }
}
