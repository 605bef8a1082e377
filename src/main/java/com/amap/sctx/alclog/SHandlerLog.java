/*
 * Logs handler message traffic through SLog. Info calls are dropped for message codes 3000, 101
 * and 10001, while error calls ignore the code and always log. saveHandleLog reads the send time
 * and sender from a Message's data bundle, logs how long the message waited or ran, and returns
 * the sender.
 */
package com.amap.sctx.alclog;

import android.os.Bundle;
import android.os.Message;

import com.cynetia.log.SLog;

import java.util.ArrayList;

public class SHandlerLog {

    // Message codes whose info logs are suppressed
    private static final ArrayList<Integer> FILTER_HANDLER_MSG = new ArrayList<Integer>() {{
        add(3000);
        add(101);
        add(10001);
    }};

    public static void e(int what, String msg, String triple1, String triple2) {
        SLog.e(msg, triple1, triple2);
    }

    /**
     * Returns true when the code is absent from the list, meaning the info log should be written.
     */
    private static boolean filterHandlerMsg(int what) {
        return !FILTER_HANDLER_MSG.contains(what);
    }

    public static void i(int what, String msg, String triple1, String triple2) {
        if (filterHandlerMsg(what)) {
            SLog.i(msg, triple1, triple2);
        }
    }

    public static void e(int what, String msg, String triple1, String triple2, String content) {
        SLog.e(msg, triple1, triple2, content);
    }

    public static void i(int what, String msg, String triple1, String triple2, String content) {
        if (filterHandlerMsg(what)) {
            SLog.i(msg, triple1, triple2, content);
        }
    }

    /**
     * The returned sender can be null when the bundle has no "from" entry.
     */
    public static String saveHandleLog(Message msg, String what, String action, long time) {
        long startTime = 0;
        String serviceClass = "";
        Bundle bundle = msg.getData();
        if (bundle != null) {
            // A missing "sendTime" reads as 0, so for "handle" the logged time equals time itself.
            startTime = bundle.getLong("sendTime");
            serviceClass = bundle.getString("from");
        }
        // For "handle", time is the handling moment, and the result is how long the message waited
        // since sending. For any other action, time is taken as a start mark, and the result is
        // the time elapsed until now.
        long userTime = "handle".equals(action) ? time - startTime : System.currentTimeMillis() - time;
        String actionDes = "handle".equals(action) ? "handle msg:" : "finish msg:";
        SHandlerLog.i(msg.what, "sctxHandler", what, action, actionDes + msg.what + " | from:" + serviceClass + " | useTime:" + userTime);
        return serviceClass;
    }
}
