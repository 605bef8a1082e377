package com.amap.sctx.request.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.core.waypoint.StyledWayPoint;

import org.json.JSONArray;
import org.json.JSONObject;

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
    /**
     * Defaults to "1". It is not part of the JSON that toString builds.
     */
    public String cipher = "1";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("orderType", orderType);
            json.put("orderState", orderState);
            // start and end are added only when both the Poi and its coordinate are present.
            // Otherwise the keys are left out.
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
                    // A way point with a null position throws here. The catch then ends the build,
                    // and the JSON keeps only the fields already put.
                    o.put("location", point(w.getPosition()));
                    o.put("status", w.getStatus());
                    ways.put(o);
                }
                json.put("wayPoints", ways);
            }
            // The navigation and device fixes are gated on locationLatLng alone, not on
            // orderState. Without it none of them are sent.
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
            // putOpt skips null values, so an absent extra or client info leaves out its key.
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
        // The JSON is computed at write time, so it reflects the fields as they are at that
        // moment.
        dest.writeString(toString());
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            OrderInfo info = new OrderInfo();
            info.orderId = in.readString();
            // The JSON is read only to keep the parcel in step and is then dropped. Only orderId
            // comes back.
            in.readString();
            return info;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    private static String point(LatLng p) {
        // Longitude comes first: latitude 39.9, longitude 116.4 gives "116.4,39.9".
        return p.longitude + "," + p.latitude;
    }
}
