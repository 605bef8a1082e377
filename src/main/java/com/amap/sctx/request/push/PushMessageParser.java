package com.amap.sctx.request.push;

import android.os.Parcelable;

import com.amap.sctx.OrderProperty;
import com.amap.sctx.driver.location.UploadRate;
import com.amap.sctx.log.LogBatch;
import com.amap.sctx.request.RequestPayload;

import org.json.JSONObject;

/**
 * Turns the text of a push into a PushMessage: {"cmdid", "dataType", "data"}. The payload type
 * follows the data type: "0_7" an upload rate, "dt_applog" a log fetch, others the raw data.
 */
public class PushMessageParser {
    /**
     * Returns null for unparseable text or for a push bound to another order, so callers must
     * check for null.
     */
    public static PushMessage parser(String msgType, String result, OrderProperty orderProperty, int role) {
        try {
            JSONObject json = new JSONObject(result);
            String dataType = json.optString("dataType");
            String cmdId = json.optString("cmdid");
            JSONObject data = json.optJSONObject("data");
            // optString gives "" when orderId is absent, so such pushes skip the order check. A
            // null orderProperty skips it too.
            String orderId = json.optString("orderId");
            // Order-bound pushes for another order than the current one are dropped.
            if (orderProperty != null && orderId.length() > 0 && !orderId.equals(orderProperty.getOrderId())) {
                return null;
            }
            Parcelable payload = null;
            if (data != null) {
                if ("0_7".equals(dataType)) {
                    // A missing field reads as 0 through optInt and optLong.
                    payload = new UploadRate(data.optInt("type"), data.optInt("interval"), data.optInt("duration"));
                } else if ("dt_applog".equals(dataType)) {
                    payload = new LogBatch(data.optLong("startTime"), data.optLong("endTime"));
                } else {
                    payload = new RequestPayload(data.toString());
                }
            }
            return new PushMessage(cmdId, dataType, payload);
        } catch (Throwable e) {
            return null;
        }
    }
}
