package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

/**
 * Wrappers for the common group. Three-argument forms record an empty transaction ID.
 */
public class SLog {
    /**
     * Same as the four-argument form, with an empty transaction ID.
     */
    public static void i(String module, String funcName, String bizContent) {
        i(module, funcName, "", bizContent);
    }

    public static void w(String module, String funcName, String bizContent) {
        w(module, funcName, "", bizContent);
    }

    public static void e(String module, String funcName, String bizContent) {
        e(module, funcName, "", bizContent);
    }

    /**
     * Every level writes an empty string and 0 in the two slots after the transaction ID, and logs
     * to the common group.
     */
    public static void i(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.commonLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.commonLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.commonLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", 0, bizContent);
    }
}
