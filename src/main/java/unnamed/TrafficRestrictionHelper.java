/*
 * Answers a JavaScript traffic restriction query through the SCTX driver service. It checks the
 * current position when no location JSON is given, and a parsed adcode, latitude and longitude
 * otherwise. Each outcome is logged to analytics with its source label. It is then sent to the JS
 * callback as a JSON string with status 1 and the restriction type, or status 0 and an error code.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficRestrictionHelper {
    /**
     * A thin delegate used by both service callbacks; it adds nothing beyond reportSuccess, as
     * notifyErrorOne adds nothing beyond reportError.
     */
    public static void notifySuccessOne(int restrictionType, JsFunctionCallback jsFunctionCallback, String source)
    {
        reportSuccess(restrictionType, jsFunctionCallback, source);
    }

    public static void notifyErrorOne(int code, String errMsg, JsFunctionCallback callback, String source)
    {
        reportError(code, errMsg, callback, source);
    }

    public static void checkCurrentPosition(ISCTXDriverService iSCTXDriverService, JsFunctionCallback callback) {
        // With no service nothing is reported, so the JS callback is never invoked.
        if (iSCTXDriverService != null) {
            iSCTXDriverService.checkTrafficRestriction(new ITrafficRestrictionCallback() {
                @Override
                public void onError(int code, String str) {
                    TrafficRestrictionHelper.notifyErrorOne(code, str, callback, "check current position");
                }

                @Override
                public void onRestriction(int restrictionType) {
                    TrafficRestrictionHelper.notifySuccessOne(restrictionType, callback, "check current position");
                }
            });
        }
    }

    public static void checkSpecifiedPosition(ISCTXDriverService iSCTXDriverService, String locationJson, JsFunctionCallback callback) {
        double lat;
        double lon;
        // Missing or empty fields default to "" or 0.0, which the validity check below then
        // rejects.
        RegionLocation regionLocation = GsonUtils.fromJson(locationJson, RegionLocation.class);
        String adCode = regionLocation != null && !TextUtils.isEmpty(regionLocation.adCode) ? regionLocation.adCode : "";
        if (regionLocation != null) {
            lat = 0.0d;
            try {
                if (!TextUtils.isEmpty(regionLocation.lat)) {
                    lat = Double.parseDouble(regionLocation.lat);
                } else {
                    lat = 0.0d;
                }
                if (!TextUtils.isEmpty(regionLocation.lon)) {
                    lon = Double.parseDouble(regionLocation.lon);
                } else {
                    lon = 0.0d;
                }
            } catch (NumberFormatException e) {
                Logger2.logException(e);
                lon = 0.0d;
            }
        } else {
            lat = 0.0d;
            lon = 0.0d;
        }
        // Zero or negative coordinates count as invalid, so lat 39.9 with lon -1.0 is answered
        // with error 10046. This check runs even when the service is missing, while valid input
        // with no service gets no answer.
        if (TextUtils.isEmpty(adCode) || lat <= 0.0d || lon <= 0.0d) {
            reportError(10046, "adcode or lat or lon invalid", callback, "check specified position");
        } else if (iSCTXDriverService != null) {
            ITrafficRestrictionCallback specifiedPositionCallback = new ITrafficRestrictionCallback() {
                @Override
                public void onError(int code, String str) {
                    TrafficRestrictionHelper.notifyErrorOne(code, str, callback, "check specified position");
                }

                @Override
                public void onRestriction(int restrictionType) {
                    TrafficRestrictionHelper.notifySuccessOne(restrictionType, callback, "check specified position");
                }
            };
            iSCTXDriverService.checkTrafficRestriction(adCode, lat, lon, specifiedPositionCallback);
        }
    }

    public static void checkTrafficRestriction(String locationJson, JsFunctionCallback callback) {
        ISCTXDriverService iSCTXDriverService = SCTXServiceManager.getService(ISCTXDriverService.class);
        // An empty or null locationJson selects the current position check.
        if (TextUtils.isEmpty(locationJson)) {
            checkCurrentPosition(iSCTXDriverService, callback);
        } else {
            checkSpecifiedPosition(iSCTXDriverService, locationJson, callback);
        }
    }

    /**
     * Logs before the null check, so errors are recorded even with no callback. The JS side then
     * receives {"status":0,"errorCode":code}; only a JSONException from building that object is
     * caught.
     */
    public static void reportError(int errorCode, String errMsg, JsFunctionCallback callback, String source) {
        logError(errorCode, errMsg, source);
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", 0);
            json.put("errorCode", errorCode);
            callback.callback(json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Unlike reportError, this returns before logging when the callback is null, so that success
     * is not recorded.
     */
    public static void reportSuccess(int restrictionType, JsFunctionCallback callback, String source) {
        if (callback == null) {
            return;
        }
        // Sends {"status":1,"trafficRestrictType":type} to the JS side.
        logSuccess(restrictionType, source);
        try {
            JSONObject json = new JSONObject();
            json.put("status", 1);
            json.put("trafficRestrictType", restrictionType);
            callback.callback(json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }
    /**
     * Catches every exception, so analytics failures never propagate to the caller.
     */
    public static void logSuccess(int result, String location) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "getTrafficRestrictionInfo_success");
            json.put("source", location);
            json.put("restrictionType", result);
            Analytics.logEvent("sdk", "sdk_traffic_restriction", json.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Uses the same event name as logSuccess, is told apart by the action value, and also carries
     * the error message.
     */
    public static void logError(int errCode, String errMsg, String location) {
        try {
            JSONObject j = new JSONObject();
            j.put("action", "getTrafficRestrictionInfo_error");
            j.put("source", location);
            j.put("errorCode", errCode);
            j.put("errorMsg", errMsg);
            Analytics.logEvent("sdk", "sdk_traffic_restriction", j.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
