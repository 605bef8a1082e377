/*
 * Short level-named entry points d, e, f, i and w (debug, error, fatal, info and warn) forward
 * each call to ALCLog.engineLogWithLevel, so the record lands in the ardrive group only when
 * ALCLog is initialized and logging is enabled.
 */
package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

public class SELog {
    public static void d(String module, String funcName, String transactionID, String bizContent) {
        // The empty string fills the extraInfo slot, which comes before bizContent in ALCLog's
        // parameter list, so records sent through these wrappers carry no extra info.
        ALCLog.engineLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.engineLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", bizContent);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.engineLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", bizContent);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.engineLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.engineLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", bizContent);
    }
}
