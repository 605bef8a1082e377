package com.amap.sctx.log;

import com.amap.api.location.AMapLocation;

import org.json.JSONObject;

/**
 * Log content of a fix that failed: code, info, provider and position.
 */
public class LocationErrorLog {
    private final AMapLocation location;

    public LocationErrorLog(AMapLocation location) {
        this.location = location;
    }

    /**
     * A failing put ends the filling; the keys put before it are still returned.
     */
    public JSONObject getLogContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", location.getErrorCode());
            json.put("errorInfo", location.getErrorInfo());
            json.put("provider", location.getProvider());
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
        } catch (Exception e) {
            // values are plain numbers and strings
        }
        return json;
    }
}
