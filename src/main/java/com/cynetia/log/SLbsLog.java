/*
 * Level-named wrappers (d, e, f, i, w) forward to ALCLog.lbsLogWithLevel for the vmap group in
 * three arities, filling the missing fields with defaults. Each call sends an empty
 * subTransactionID and a duration of 0. The arities differ only in what reaches transactionID and
 * extraInfo. Recording still depends on ALCLog being initialized and logging being enabled.
 */
package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

public class SLbsLog {
    /**
     * In the five-argument form the caller's extraInfo is forwarded unchanged, in ALCLog's slot
     * ahead of the 0 duration and bizContent.
     */
    public static void d(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", extraInfo, 0, bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", extraInfo, 0, bizContent);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", extraInfo, 0, bizContent);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", extraInfo, 0, bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", extraInfo, 0, bizContent);
    }

    /**
     * The four-argument form sends null as extraInfo. Java picks this overload for four strings,
     * so the third argument is taken as transactionID. A caller with content and extra info but no
     * transaction must use the five-argument form with an empty transactionID.
     */
    public static void d(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", null, 0, bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", null, 0, bizContent);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", null, 0, bizContent);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", null, 0, bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", null, 0, bizContent);
    }

    /**
     * The three-argument form sends an empty transactionID and null extraInfo. For example,
     * i("Route", "plan", "ok") records content ok with transactionID "".
     */
    public static void d(String module, String funcName, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, "", "", null, 0, bizContent);
    }

    public static void e(String module, String funcName, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, "", "", null, 0, bizContent);
    }

    public static void f(String module, String funcName, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, "", "", null, 0, bizContent);
    }

    public static void i(String module, String funcName, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, "", "", null, 0, bizContent);
    }

    public static void w(String module, String funcName, String bizContent) {
        ALCLog.lbsLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, "", "", null, 0, bizContent);
    }
}
