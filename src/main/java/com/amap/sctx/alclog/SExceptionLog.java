/*
 * Logs exceptions under the tag "sctxException". Every overload funnels into the six-argument e.
 * That method builds a JSON object holding an optional orderId and msg and an "error" entry from
 * ALCLogUtils.getExceptionMessage. It then sends the JSON through SRLog when isCostEvent is true,
 * or through SLog otherwise.
 */
package com.amap.sctx.alclog;

import android.text.TextUtils;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.cynetia.log.SLog;
import com.cynetia.log.SRLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SExceptionLog {

    public static void e(String sub, Throwable t) {
            e(sub, null, null, t, null, false);
    }

    public static void e(String sub, String lifeCycle, Throwable t) {
        e(sub, lifeCycle, null, t, null, false);
    }

    public static void e(String sub, String lifeCycle, Throwable t, boolean isCostEvent) {
        e(sub, lifeCycle, null, t, null, isCostEvent);
    }

    /**
     * The first argument is passed in the sub position, not stored as the JSON "msg" field.
     */
    public static void e(String msg, Throwable t, boolean isCostEvent) {
        e(msg, null, null, t, null, isCostEvent);
    }

    /**
     * As above, the first argument becomes sub, and only orderId is added to the JSON.
     */
    public static void e(String msg, Throwable t, String orderId) {
        e(msg, null, null, t, orderId, false);
    }

    public static void e(String sub, Throwable t, String orderId, boolean isCostEvent) {
        e(sub, null, null, t, orderId, isCostEvent);
    }

    public static void e(String sub, String lifeCycle, String msg, Throwable t, String orderId) {
        e(sub, lifeCycle, msg, t, orderId,false);
    }

    public static void e(String sub, String lifeCycle, String msg, Throwable t, String orderId, boolean isCostEvent) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty orderId and msg are left out of the JSON rather than written as empty
            // values.
            if (!TextUtils.isEmpty(orderId)) {
                jsonObject.put("orderId", orderId);
            }
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            // A JSONException from any put is swallowed, so logging still goes ahead with whatever
            // entries were added before it.
            jsonObject.put("error", ALCLogUtils.getExceptionMessage(t));

        } catch (JSONException e) {
        }

        if(isCostEvent) {
            SRLog.e("sctxException", sub, lifeCycle, jsonObject.toString());
        } else {
            SLog.e("sctxException", sub, lifeCycle, jsonObject.toString());
        }
    }
}
