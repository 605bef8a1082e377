package com.amap.sctx.utils;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.core.routeinfo.RouteSegment;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.core.waypoint.WayPointBuilder;
import com.amap.sctx.core.waypoint.WaypointItem;
import com.amap.sctx.request.selectroute.query.RouteBinInfo;
import com.amap.sctx.request.trsearch.TraceSearchParams;
import com.amap.sctx.request.trsearch.TraceSearchRequest;
import com.amap.sctx.request.trsearch.TraceSearchResult;
import com.amap.sctx.request.userinfo.query.UserInfoItem;
import com.amap.sctx.trace.SCTXTraceLocation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Byte, text and geometry helpers of the SDK. The transport cipher of request bodies is not
 * applied here: bodies go as their plain bytes; decode reads the Base64 text of answers.
 */
public class BytesUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The same test as isEmpty; whitespace counts as content here, unlike in isBlank.
     */
    public static boolean isEmptyString(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns the very array passed in, not a copy. The same holds for decrypt, encodeBytes,
     * convertBytes and encode.
     */
    public static byte[] encrypt(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }

    public static byte[] encodeBytes(byte[] data) {
        return data;
    }

    public static byte[] convertBytes(byte[] data) {
        return data;
    }

    public static byte[] encode(byte[] data) {
        return data;
    }

    /**
     * Expects Base64 without line breaks. Bad Base64 throws IllegalArgumentException, which
     * unmarshall turns into null.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** Parcelable as Base64 text of its parcel. */
    public static String marshall(Parcelable parcelable) {
        // The parcel is recycled in finally, so it goes back to the pool even when writeToParcel
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    /** Back from marshall; null for empty or unreadable text. */
    public static <T> T unmarshall(String text, Parcelable.Creator<T> creator) {
        if (isEmpty(text)) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = decode(text);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data; it must be rewound before the
            // creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /** Times under 10^12 are taken as seconds and turned into ms. */
    public static long convertTime(long time) {
        // For example, 1500000000 becomes 1500000000000, while 1500000000000 stays as it is.
        // Negative values also count as seconds.
        return time < 1_000_000_000_000L ? time * 1000 : time;
    }

    public static String generateCsid() {
        // 32 lowercase hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSdkInfo() {
        return "sctx_" + ServerEnvConfig.VERSION;
    }

    public static String getClientInfo() {
        return "platform=Android&os=" + Build.VERSION.SDK_INT + "&sdkVersion=" + ServerEnvConfig.VERSION;
    }

    /** "lon,lat" with 6 decimals. */
    public static String formatLatLng(LatLng p) {
        // Locale.US keeps the decimal separator a dot in every locale. For example, lon 120.1 and
        // lat 30.2 give "120.100000,30.200000".
        return String.format(Locale.US, "%.6f,%.6f", p.longitude, p.latitude);
    }

    /** "lon,lat;lon,lat" → points; bad pairs are skipped. */
    public static List<LatLng> parseLatLngs(String text) {
        List<LatLng> list = new ArrayList<>();
        if (isEmpty(text)) {
            return list;
        }
        // An empty piece, as in "a;;b", fails parseLocation and is dropped.
        for (String pair : text.split(";")) {
            LatLng p = parseLocation(pair);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** "lon,lat" → point; null when unreadable. */
    public static LatLng parseLocation(String text) {
        if (isEmpty(text)) {
            return null;
        }
        // "120.1,30.2" gives lat 30.2 and lon 120.1. Text with any other number of parts, such as
        // "1,2,3", is rejected, not cut.
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            // The text puts longitude first while LatLng takes latitude first, hence parts[1]
            // before parts[0].
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatPoints(List<LatLng> points) {
        StringBuilder sb = new StringBuilder();
        // A null list throws; an empty list gives an empty string.
        for (LatLng p : points) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(formatLatLng(p));
        }
        return sb.toString();
    }

    public static JSONObject toPointJson(LatLng p) throws Exception {
        JSONObject json = new JSONObject();
        json.put("lon", p.longitude);
        json.put("lat", p.latitude);
        return json;
    }

    public static List<LatLng> toLatLngList(List<SCTXTraceLocation> points) {
        List<LatLng> list = new ArrayList<>();
        for (SCTXTraceLocation p : points) {
            // Points without a location are skipped, so the result can be shorter than the input.
            if (p.getLocation() != null) {
                list.add(p.getLocation());
            }
        }
        return list;
    }

    /** Great-circle distance in metres. */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double r1 = Math.toRadians(lat1);
        double r2 = Math.toRadians(lat2);
        double dLat = r2 - r1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(r1) * Math.cos(r2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine on a sphere of radius 6371000 m; min(1, ...) keeps rounding from pushing asin
        // past 1. One degree of latitude gives about 111195 m.
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Heading from a to b in degrees, 0 north, clockwise. */
    public static float calculateBearing(LatLng a, LatLng b) {
        double y = Math.sin(Math.toRadians(b.longitude - a.longitude)) * Math.cos(Math.toRadians(b.latitude));
        double x = Math.cos(Math.toRadians(a.latitude)) * Math.sin(Math.toRadians(b.latitude))
                - Math.sin(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.cos(Math.toRadians(b.longitude - a.longitude));
        // atan2 gives -180..180; adding 360 and taking the remainder maps that onto 0..360, so -90
        // becomes 270. Equal points give 0.
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /** Route segments as "lon,lat;lon,lat" joined by "|". */
    public static String buildSegmentContent(List<RouteSegment> segments) {
        // Returns null, not an empty string, when there are no segments.
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (RouteSegment s : segments) {
            // Each segment is its points joined by ';'. Two one-point segments give
            // "1.000000,2.000000|3.000000,4.000000".
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(formatPoints(s.getPoints()));
        }
        return sb.toString();
    }

    /** Traffic status per route link, comma separated. */
    public static String buildTrafficContent(List<Integer> statuses) {
        StringBuilder sb = new StringBuilder();
        for (Integer s : statuses) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // A null entry appears as the text "null"; an empty list gives "".
            sb.append(s);
        }
        return sb.toString();
    }

    /** Way points of an order (and, when set, pick-up and end) as a JSON array text. */
    public static String buildWayPoints(WayPointBuilder builder) {
        JSONArray array = new JSONArray();
        // A failure, such as a null position, ends the loop, and the points added before it are
        // still returned.
        try {
            if (builder.getWayPoints() != null) {
                for (StyledWayPoint w : builder.getWayPoints()) {
                    array.put(wayPoint(w.getType(), w.getOrderId(), w.getPosition(), w.getStatus()));
                }
            }
            if (builder.getPickUpPoi() != null && builder.getPickUpPoi().getCoordinate() != null) {
                // Pick-up goes in as type 0 and end as type 1, each with an empty order id and
                // status 0, after the styled way points.
                array.put(wayPoint(0, "", builder.getPickUpPoi().getCoordinate(), 0));
            }
            if (builder.getEndPoi() != null && builder.getEndPoi().getCoordinate() != null) {
                array.put(wayPoint(1, "", builder.getEndPoi().getCoordinate(), 0));
            }
        } catch (Exception e) {
            // plain values only
        }
        return array.toString();
    }

    /** Stops of a carpool order as a JSON array text. */
    public static String buildCarpoolWayPoints(List<WaypointItem> items) {
        JSONArray array = new JSONArray();
        try {
            // A null items list throws inside the try, so the result is "[]".
            for (WaypointItem w : items) {
                array.put(wayPoint(w.getType(), w.getOrderId(), w.getPosition(), w.getStatus()));
            }
        } catch (Exception e) {
            // plain values only
        }
        return array.toString();
    }

    private static JSONObject wayPoint(int type, String orderId, LatLng p, int status) throws Exception {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("orderId", orderId);
        o.put("location", formatLatLng(p));
        o.put("status", status);
        return o;
    }

    /** Route of a route query answer: {"routeId", "routeData"}. */
    public static RouteBinInfo parseRouteBinInfo(JSONObject data) {
        RouteBinInfo info = new RouteBinInfo();
        // Missing keys read as empty strings, not null.
        info.routeId = data.optString("routeId");
        info.routeData = data.optString("routeData");
        return info;
    }

    /** Passenger of a user info answer: {"userId", "balance"}. */
    public static UserInfoItem parseUserInfo(JSONObject data, boolean carpool) {
        UserInfoItem item = new UserInfoItem();
        item.setUserId(data.optString("userId"));
        // A missing or non-numeric balance reads as 0.
        item.setBalance(data.optDouble("balance", 0));
        return item;
    }

    /** The order's recorded track from startTime on, by the trace search call. */
    public static TraceSearchResult queryHistoryTrace(Context context, String orderId, int orderStatus, String serviceId,
                                                      long timeoutMillis, long startTime, boolean overseas) {
        try {
            TraceSearchParams params = new TraceSearchParams();
            params.sid = serviceId;
            params.trname = orderId;
            // The window ends at startTime and reaches timeoutMillis back. startTime 100000 with
            // timeout 30000 asks for 70000..100000.
            params.starttime = startTime - timeoutMillis;
            params.endtime = startTime;
            TraceSearchRequest request = new TraceSearchRequest(context, params, overseas);
            return request.execute();
        } catch (Exception e) {
            return null;
        }
    }
}
