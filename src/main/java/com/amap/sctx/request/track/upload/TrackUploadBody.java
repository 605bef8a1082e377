package com.amap.sctx.request.track.upload;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.core.routeinfo.RouteSegment;
import com.amap.sctx.location.LocationInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * What one track upload carries: order and driver state, the car on the route, the track since
 * the last upload and (for a full upload) the route.
 */
public class TrackUploadBody {
    public String orderId;
    public int orderState;
    public String driverStatus;
    public String driverId;
    public String pathId;
    public List<LocationInfo2> trackPoints;
    public List<RouteSegment> routeSegments;
    public String trafficContent;
    public String wayPoints;
    public LatLng carPosition;
    public float bearing;
    public String routeId;
    public long locationTime;
    public int onRoute;
    public int routeStatus;
    public String segmentContent;
    public int remainingTime;
    public int remainingDistance;
    public int segmentIndex;
    public int pointIndex;
    public LocationInfo2 lastLocation;
    public SCTXRelayOrderInfo relayOrderInfo;
    public int noRecalculate;

    /**
     * Throws on a JSON error, and also on a null element in trackPoints.
     */
    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("orderState", orderState);
        // put with a null value drops the key, so a null driverStatus or driverId is left out,
        // just as putOpt does.
        json.put("driverStatus", driverStatus);
        json.put("driverId", driverId);
        json.putOpt("pathId", pathId);
        if (carPosition != null) {
            // Longitude first, as "lon,lat".
            json.put("carPosition", carPosition.longitude + "," + carPosition.latitude);
        }
        json.put("bearing", bearing);
        json.putOpt("routeId", routeId);
        json.put("locationTime", locationTime);
        json.put("onRoute", onRoute);
        json.put("routeStatus", routeStatus);
        json.putOpt("segmentContent", segmentContent);
        json.put("remainingTime", remainingTime);
        json.put("remainingDistance", remainingDistance);
        json.put("segmentIndex", segmentIndex);
        json.put("pointIndex", pointIndex);
        json.putOpt("trafficContent", trafficContent);
        json.putOpt("wayPoints", wayPoints);
        // An empty list sends [], while a null list leaves out the key.
        if (trackPoints != null) {
            JSONArray points = new JSONArray();
            for (LocationInfo2 p : trackPoints) {
                points.put(point(p));
            }
            json.put("trackPoints", points);
        }
        if (lastLocation != null) {
            json.put("lastLocation", point(lastLocation));
        }
        if (relayOrderInfo != null) {
            // relayOrderInfo.toString() must be JSON object text, or the whole build throws.
            json.put("relayOrderInfo", new JSONObject(relayOrderInfo.toString()));
        }
        // 0 means not set, so the key is sent only for other values.
        if (noRecalculate != 0) {
            json.put("noRecalculate", noRecalculate);
        }
        return json;
    }

    private static JSONObject point(LocationInfo2 p) throws Exception {
        JSONObject o = new JSONObject();
        o.put("location", p.getLongitude() + "," + p.getLatitude());
        o.put("accuracy", p.getAccuracy());
        o.put("bearing", p.getBearing());
        o.put("speed", p.getSpeed());
        o.put("time", p.getTime());
        return o;
    }
}
