package com.amap.sctx.alclog;

import com.cynetia.log.SLog;

/**
 * Log lines of SDK requests and their responses (result 1 success, else the code).
 */
public class SNetLog {
    public static void logRequest(String uri, String orderId, String extra) {
        // A null extra adds nothing, while a null orderId prints as "null".
        SLog.i("sctxNetwork", "request", uri, "orderId:" + orderId + (extra == null ? "" : "|" + extra));
    }

    public static void logResponse(String uri, String orderId, String extra, int result) {
        SLog.i("sctxNetwork", "response", uri, "orderId:" + orderId + "|result:" + result
                + (extra == null ? "" : "|" + extra));
    }
}
