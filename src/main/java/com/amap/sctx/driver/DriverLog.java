package com.amap.sctx.driver;

import com.cynetia.log.SLog;

/**
 * Driver-side log line: level (1 info, 2 warn, 3 error), class, order, status, method and text.
 */
public class DriverLog {
    public static void log(int level, boolean driver, boolean upload, String className, String orderId,
                           int orderStatus, String method, String content, Throwable e) {
        // A null throwable leaves the content ending in a bare "|".
        log(level, driver, upload, className, orderId, orderStatus, method,
                content + "|" + com.amap.sctx.alclog.util.ALCLogUtils.getExceptionMessage(e));
    }

    public static void log(int level, boolean driver, boolean upload, String className, String orderId,
                           int orderStatus, String method, String content) {
        // A null orderId prints as "null".
        String text = "orderId:" + orderId + "|status:" + orderStatus + "|" + content;
        // Levels above 3 log as errors; 0 or negative levels log as info.
        if (level >= 3) {
            SLog.e("sctxDriver", className, method, text);
        } else if (level == 2) {
            SLog.w("sctxDriver", className, method, text);
        } else {
            SLog.i("sctxDriver", className, method, text);
        }
    }
}
