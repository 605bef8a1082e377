package com.amap.sctx.request.vehicle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON body of a vehicle upload.
 */
public class VehicleUploadBody {
    private final VehiclePayload payload;

    public VehicleUploadBody(VehiclePayload payload) {
        this.payload = payload;
    }

    /**
     * A null vehicles list or position throws NullPointerException, and a NaN or infinite float
     * makes put throw. An empty list gives "vehicles":[].
     */
    public String toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("host", payload.host);
        json.put("requestId", payload.requestId);
        json.put("timestamp", payload.timestamp);
        json.put("type", payload.type);
        JSONArray vehicles = new JSONArray();
        for (VehicleItem v : payload.vehicles) {
            JSONObject o = new JSONObject();
            o.put("cityCode", v.cityCode);
            o.put("vehicleId", v.vehicleId);
            // Longitude comes first: lat 30.1, lon 120.2 goes as "120.2,30.1", in Java's default
            // double text, not fixed decimals.
            o.put("location", v.position.longitude + "," + v.position.latitude);
            o.put("orderId", v.orderId);
            o.put("accuracy", v.accuracy);
            o.put("speed", v.speed);
            o.put("bearing", v.bearing);
            o.put("status", v.status);
            o.put("locationTime", v.locationTime);
            o.put("vehicleType", v.vehicleType);
            vehicles.put(o);
        }
        json.put("vehicles", vehicles);
        return json.toString();
    }
}
