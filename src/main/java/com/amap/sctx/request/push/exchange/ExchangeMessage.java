package com.amap.sctx.request.push.exchange;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Builds the JSON text of an exchange message (an error or event report to the server).
 */
public class ExchangeMessage {
    public static String create(String orderId, String eventId, int timestampFlag, int code, String detail,
                                String data, boolean selectByServer, int uploadVia) {
        // The same message as createWithData, with no extra fields.
        return createWithData(orderId, eventId, timestampFlag, code, detail, data, selectByServer, uploadVia, null);
    }

    public static String createWithData(String orderId, String eventId, int timestampFlag, int code, String detail,
                                        String data, boolean selectByServer, int uploadVia, Bundle extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("eventId", eventId);
            json.put("itimestamp", timestampFlag);
            json.put("code", code);
            json.put("detail", detail);
            // org.json drops a key whose put value is null, so a null detail or data leaves that
            // key out.
            json.put("data", data);
            // The flag is sent as 1 or 0, not as a boolean.
            json.put("selectByServer", selectByServer ? 1 : 0);
            json.put("uploadVia", uploadVia);
            // The send time in milliseconds, separate from the itimestamp flag above.
            json.put("time", System.currentTimeMillis());
            if (extra != null) {
                // A Bundle without these keys gives false and null, and the null makes dataType
                // absent.
                json.put("selectRouteOnBoardByPassengerSelf", extra.getBoolean("selectRouteOnBoardByPassengerSelf"));
                json.put("dataType", extra.getString("dataType"));
            }
        } catch (Exception e) {
            // plain values only
        }
        return json.toString();
    }
}
