/*
 * Short level-named entry points d, e, f, i and w (debug, error, fatal, info and warn) forward
 * each call to ALCLog.offlineLogWithLevel, so the record lands in the offline group only when
 * ALCLog is initialized and logging is enabled.
 */
package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

public class SOLog {
    public static void d(String module, String funcName, String transactionID, String bizContent) {
        // The empty string fills the extraInfo slot, which precedes bizContent in ALCLog's
        // parameter list, so offline records from these wrappers never carry extra info.
        ALCLog.offlineLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.offlineLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", bizContent);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.offlineLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", bizContent);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.offlineLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.offlineLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", bizContent);
    }
}
