package com.amap.sctx.request.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.core.waypoint.StyledWayPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Order info uploaded by the driver: order, start/end, way points, and (in order state 3) the
 * latest navigation and device fixes. toString is the JSON that is uploaded.
 */
public class OrderInfo implements Parcelable {
    public String orderId;
    public int orderType;
    public int orderState;
    public Poi startPoi;
    public Poi endPoi;
    public List<StyledWayPoint> wayPoints;
    public float naviBearing;
    public float naviAccuracy;
    public float naviSpeed;
    public int naviLocationType;
    public LatLng locationLatLng;
    public float locationAccuracy;
    public float locationBearing;
    public float locationSpeed;
    public long locationTime;
    public String orderExtra;
    public String clientInfo;
    public String cipher = "1";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("orderType", orderType);
            json.put("orderState", orderState);
            if (startPoi != null && startPoi.getCoordinate() != null) {
                json.put("start", point(startPoi.getCoordinate()));
            }
            if (endPoi != null && endPoi.getCoordinate() != null) {
                json.put("end", point(endPoi.getCoordinate()));
            }
            if (wayPoints != null) {
                JSONArray ways = new JSONArray();
                for (StyledWayPoint w : wayPoints) {
                    JSONObject o = new JSONObject();
                    o.put("type", w.getType());
                    o.put("orderId", w.getOrderId());
                    o.put("location", point(w.getPosition()));
                    o.put("status", w.getStatus());
                    ways.put(o);
                }
                json.put("wayPoints", ways);
            }
            if (locationLatLng != null) {
                json.put("naviBearing", naviBearing);
                json.put("naviAccuracy", naviAccuracy);
                json.put("naviSpeed", naviSpeed);
                json.put("naviLocationType", naviLocationType);
                json.put("location", point(locationLatLng));
                json.put("locationAccuracy", locationAccuracy);
                json.put("locationBearing", locationBearing);
                json.put("locationSpeed", locationSpeed);
                json.put("locationTime", locationTime);
            }
            json.putOpt("orderExtra", orderExtra);
            json.putOpt("clientInfo", clientInfo);
        } catch (Exception e) {
            // plain values only
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Only the uploaded JSON crosses a Parcel. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(toString());
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            OrderInfo info = new OrderInfo();
            info.orderId = in.readString();
            try {
                JSONObject json = new JSONObject(in.readString());
                info.orderType = json.optInt("orderType");
                info.orderState = json.optInt("orderState");
                LatLng start = parsePoint(json.optString("start", null));
                if (start != null) {
                    info.startPoi = new Poi("", start, "");
                }
                LatLng end = parsePoint(json.optString("end", null));
                if (end != null) {
                    info.endPoi = new Poi("", end, "");
                }
                JSONArray ways = json.optJSONArray("wayPoints");
                if (ways != null) {
                    info.wayPoints = new ArrayList<StyledWayPoint>();
                    for (int i = 0; i < ways.length(); i++) {
                        JSONObject o = ways.getJSONObject(i);
                        StyledWayPoint w = new StyledWayPoint(o.optInt("type"), o.optString("orderId", null), parsePoint(o.optString("location", null)));
                        w.setStatus(o.optInt("status"));
                        info.wayPoints.add(w);
                    }
                }
                info.naviBearing = (float) json.optDouble("naviBearing", 0);
                info.naviAccuracy = (float) json.optDouble("naviAccuracy", 0);
                info.naviSpeed = (float) json.optDouble("naviSpeed", 0);
                info.naviLocationType = json.optInt("naviLocationType");
                info.locationLatLng = parsePoint(json.optString("location", null));
                info.locationAccuracy = (float) json.optDouble("locationAccuracy", 0);
                info.locationBearing = (float) json.optDouble("locationBearing", 0);
                info.locationSpeed = (float) json.optDouble("locationSpeed", 0);
                info.locationTime = json.optLong("locationTime");
                info.orderExtra = json.optString("orderExtra", null);
                info.clientInfo = json.optString("clientInfo", null);
            } catch (Exception e) {
                // keep what was read
            }
            return info;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    private static String point(LatLng p) {
        return p.longitude + "," + p.latitude;
    }

    private static LatLng parsePoint(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.split(",");
        return new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
    }
}
