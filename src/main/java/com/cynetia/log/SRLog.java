/*
 * Level-named wrappers (d, e, f, i, w) over ALCLog.realtimeLogWithLevel for the cynetia.taxi group
 * come in three arities, and every one passes an empty subTransactionID and a duration of 0. The
 * three- and four-argument forms reach the seven-parameter overload, which attaches the shared
 * common params as extra info. The five-argument form reaches the eight-parameter overload and
 * sends the caller's extraInfo instead.
 */
package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

public class SRLog {
    public static void d(String module, String funcName, String transactionID, String bizContent) {
        // Common params come from ALCLog.updateCommonParams. Until that is called, records from
        // this form carry null extra info.
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", 0, bizContent);
    }

    public static void d(String module, String funcName, String bizContent) {
        // The three-argument form substitutes an empty transactionID. Four strings resolve to the
        // overloads above, where the third argument is the transactionID, not the content.
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, "", "", 0, bizContent);
    }

    public static void e(String module, String funcName, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, "", "", 0, bizContent);
    }

    public static void f(String module, String funcName, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, "", "", 0, bizContent);
    }

    public static void i(String module, String funcName, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, "", "", 0, bizContent);
    }

    public static void w(String module, String funcName, String bizContent) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, "", "", 0, bizContent);
    }

    public static void d(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        // Here extraInfo goes last, after bizContent, to match the eight-parameter overload. It
        // replaces the common params rather than adding to them.
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_DEBUG, module, funcName, transactionID, "", 0, bizContent, extraInfo);
    }

    public static void e(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_ERROR, module, funcName, transactionID, "", 0, bizContent, extraInfo);
    }

    public static void f(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_FATAL, module, funcName, transactionID, "", 0, bizContent, extraInfo);
    }

    public static void i(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_INFO, module, funcName, transactionID, "", 0, bizContent, extraInfo);
    }

    public static void w(String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        ALCLog.realtimeLogWithLevel(ALCLogLevel.LOG_WARN, module, funcName, transactionID, "", 0, bizContent, extraInfo);
    }
}
