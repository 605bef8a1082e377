/*
 * Log records from the wrapper classes are routed into ALCManager under five groups (net,
 * cynetia.taxi, vmap, ardrive, offline). Each record call sends a group id, a group name, the
 * current ad code and an extra-info string along with the caller's fields. Static state set by
 * init, updateAdCode and updateCommonParams is read by those calls, so init has to run first, and
 * the ad code and common params should be set before the records that need them. When isDebug is
 * on, each record also builds a pipe-joined debug line in printLog. The upload helpers hand
 * ALCManager upload requests per group name.
 */
package com.cynetia.minimap.alc;

import android.content.Context;
import android.text.TextUtils;

import com.cynetia.AppInterfaces;
import com.cynetia.bundle.logs.LogConfig;
import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.jni.alc.ALCManager;
import com.cynetia.log.SLog;

/**
 * Static facade over the ALCManager singleton. Every record call is gated on init having completed
 * and on the matching enable flag. Group names are passed as literals at the call sites, so
 * changing a name constant here alone changes nothing.
 */
public class ALCLog {
    /**
     * In every record call, each group id is sent together with the group name declared beside it.
     */
    private static final long COMMON_GROUP_ID = 1024;
    private static final String COMMON_GROUP_NAME = "net";
    private static final long CUSTOM_MODULE_BASE = 2147483648L;
    private static final long ENGINE_GROUP_ID = 262144;
    private static final String ENGINE_GROUP_NAME = "ardrive";
    private static final long LBS_GROUP_ID = 524288;
    private static final String LBS_GROUP_NAME = "vmap";
    private static final String LOG_TAG_PERFORMANCE = "custom_performance";
    private static final long OFFLINE_GROUP_ID = 16384;
    private static final String OFFLINE_GROUP_NAME = "offline";
    private static final long REALTIME_GROUP_ID = 2147493651L;
    private static final String REALTIME_GROUP_NAME = "cynetia.taxi";
    /**
     * Only these two values pass the range check in upload; any other trigger type is ignored.
     */
    public static final int UPLOAD_TRIGGER_TYPE_APP_ENTER_FOREGROUND = 1;
    public static final int UPLOAD_TRIGGER_TYPE_APP_LAUNCH = 0;
    /**
     * Every record method except performanceLogWithLevel checks this flag, while that one checks
     * enablePerformanceLog instead. Both default to true, so records flow as soon as init
     * completes.
     */
    private static boolean enableLog = true;
    private static boolean enablePerformanceLog = true;
    /**
     * Copied from the config during init; printLog does nothing while it is false.
     */
    private static boolean isDebug = false;
    private static Context mApplicationContext = null;
    /**
     * Marked volatile so that a thread other than the one running init sees the flag become true.
     */
    private static volatile boolean mBInit = false;
    /**
     * Empty until updateAdCode is called; each record call sends whatever value is current.
     */
    private static String sAdCode = "";
    /**
     * Null until updateCommonParams is called. commonLogWithLevel, performanceLogWithLevel and the
     * seven-argument realtimeLogWithLevel send it as extra info, so records made before that call
     * carry null.
     */
    private static String sCommonParams;

    public static void commonLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String subTransactionID, int durationTime, String bizContent) {
        // The common group attaches sCommonParams as extra info.
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, COMMON_GROUP_ID, "net", module, funcName, transactionID, subTransactionID, sAdCode, sCommonParams, durationTime, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, sCommonParams);
        }
    }

    /**
     * Engine records use an empty subTransactionID and zero duration, and the extraInfo comes from
     * the caller.
     */
    public static void engineLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String extraInfo, String bizContent) {
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, ENGINE_GROUP_ID, "ardrive", module, funcName, transactionID, "", sAdCode, extraInfo, 0, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, extraInfo);
        }
    }

    /**
     * Both arguments must be non-null; a null config throws NullPointerException at
     * getNetworkService. The steps run in order: store the application context, require a network
     * service, install it through AppInterfaces, initialize ALCManager, mark the system
     * initialized, copy the debug flag, then call setService. A throw before mBInit is set leaves
     * the system uninitialized, so record calls stay silent.
     */
    public static void init(Context applicationContext, LogConfig config) {
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext is null");
        } else {
            // Stores the application-level context, not the context that was passed in, such as an
            // Activity.
            ALCLog.mApplicationContext = applicationContext.getApplicationContext();
            if (config.getNetworkService() == null) {
                throw new RuntimeException("httpService is null");
            } else {
                AppInterfaces.setupNetworkService(config.getNetworkService());
                ALCManager.getInstance().init(config);
                ALCLog.mBInit = true;
                isDebug = config.isDebug();
                ALCManager.getInstance().setService();
            }
        }
    }

    /** Returns true while the log system is NOT initialized. */
    public static boolean isLogNotInitialized() {
        return !mBInit;
    }

    /**
     * The caller's subTransactionID, extraInfo and duration are forwarded unchanged; SLbsLog
     * always supplies "" and 0 for the first and last of these.
     */
    public static void lbsLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String subTransactionID, String extraInfo, int durationTime, String bizContent) {
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, LBS_GROUP_ID, "vmap", module, funcName, transactionID, subTransactionID, sAdCode, extraInfo, durationTime, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, extraInfo);
        }
    }

    /**
     * Offline records use the same shape as engine records: empty subTransactionID, zero duration,
     * and extraInfo from the caller.
     */
    public static void offlineLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String extraInfo, String bizContent) {
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, OFFLINE_GROUP_ID, "offline", module, funcName, transactionID, "", sAdCode, extraInfo, 0, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, extraInfo);
        }
    }

    /**
     * Gated on enablePerformanceLog instead of enableLog, so performance records continue after
     * setEnableLog(false). The record goes through recordPrefSlog on the cynetia.taxi group with
     * the custom_performance tag and sends sCommonParams as extra info.
     */
    public static void performanceLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, int durationTime, String bizContent) {
        if (!isLogNotInitialized() && enablePerformanceLog) {
            ALCManager.getInstance().recordPrefSlog(level, REALTIME_GROUP_ID, "cynetia.taxi", "custom_performance", module, funcName, transactionID, sAdCode, sCommonParams, durationTime, bizContent);
            printLog(level, "custom_performance", module, funcName, bizContent, sCommonParams);
        }
    }

    /**
     * Acts only when isDebug is true. It joins funcName, transactionID, bizContent and extraInfo
     * with pipes; for example load, t1, ok and a null extra give load|t1|ok|null, because
     * StringBuilder appends null as the text null.
     */
    private static void printLog(ALCLogLevel level, String module, String funcName, String transactionID, String bizContent, String extraInfo) {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(funcName);
            sb.append("|");
            sb.append(transactionID);
            sb.append("|");
            sb.append(bizContent);
            sb.append("|");
            sb.append(extraInfo);
            String message = sb.toString();

            if (level != ALCLogLevel.LOG_DEBUG && level != ALCLogLevel.LOG_INFO && level != ALCLogLevel.LOG_WARN
                    && level != ALCLogLevel.LOG_ERROR) {
                ALCLogLevel fatalLevel = ALCLogLevel.LOG_FATAL;
            }
        }
    }

    /**
     * This overload sends sCommonParams as extra info; the eight-argument overload below sends the
     * caller's extraInfo instead.
     */
    public static void realtimeLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String subTransactionID, int durationTime, String bizContent) {
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, REALTIME_GROUP_ID, "cynetia.taxi", module, funcName, transactionID, subTransactionID, sAdCode, sCommonParams, durationTime, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, sCommonParams);
        }
    }

    /**
     * Takes effect from the next record call and does not require init.
     */
    public static void setEnableLog(boolean enableLog) {
        ALCLog.enableLog = enableLog;
    }

    public static void setEnablePerformanceLog(boolean enablePerformanceLog) {
        ALCLog.enablePerformanceLog = enablePerformanceLog;
    }

    public static void uninit() {
        ALCManager.getInstance().uninit();
    }

    public static void updateAdCode(String adCode) {
        sAdCode = adCode;
    }

    public static void updateCloudConfig(String config) {
        // Ignored before init and for a null or empty config, since TextUtils.isEmpty returns true
        // for both.
        if (!isLogNotInitialized() && !TextUtils.isEmpty(config)) {
            ALCManager.getInstance().setRecordCloudConfig(config);
        }
    }

    public static void updateCommonParams(String commonParams) {
        sCommonParams = commonParams;
    }

    public static void upload(int uploadTriggerType) {
        // Accepts only trigger type 0 (launch) or 1 (foreground); for example, 2 or -1 does
        // nothing. It reads mBInit directly, which is equivalent to !isLogNotInitialized().
        if (uploadTriggerType >= 0 && uploadTriggerType <= 1 && mBInit) {
            SLog.i("ALCNet", "uploadLog", "", "triggerType:" + uploadTriggerType);
            ALCManager.getInstance().recordUpload(uploadTriggerType);
        }
    }

    public static void uploadAllLogsImmediately() {
        // Asks ALCManager to upload each of the five groups in turn, with argument 0. Unlike the
        // record methods, it runs without checking init.
        ALCManager.getInstance().uploadGroupLog("net", 0);
        ALCManager.getInstance().uploadGroupLog("cynetia.taxi", 0);
        ALCManager.getInstance().uploadGroupLog("vmap", 0);
        ALCManager.getInstance().uploadGroupLog("ardrive", 0);
        ALCManager.getInstance().uploadGroupLog("offline", 0);
    }

    public static void uploadLogsFrom(long startMilliseconds, long endMilliseconds) {
        // Sends the same five groups, each with the start and end milliseconds passed through
        // unchanged.
        ALCManager.getInstance().uploadEx("net", startMilliseconds, endMilliseconds);
        ALCManager.getInstance().uploadEx("cynetia.taxi", startMilliseconds, endMilliseconds);
        ALCManager.getInstance().uploadEx("vmap", startMilliseconds, endMilliseconds);
        ALCManager.getInstance().uploadEx("ardrive", startMilliseconds, endMilliseconds);
        ALCManager.getInstance().uploadEx("offline", startMilliseconds, endMilliseconds);
    }

    /**
     * Same as the seven-argument overload, except the caller's extraInfo takes the place of
     * sCommonParams; SRLog's five-argument methods arrive here.
     */
    public static void realtimeLogWithLevel(ALCLogLevel level, String module, String funcName, String transactionID, String subTransactionID, int durationTime, String bizContent, String extraInfo) {
        if (!isLogNotInitialized() && enableLog) {
            ALCManager.getInstance().recordSlog(level, REALTIME_GROUP_ID, "cynetia.taxi", module, funcName, transactionID, subTransactionID, sAdCode, extraInfo, durationTime, bizContent);
            printLog(level, module, funcName, transactionID, bizContent, extraInfo);
        }
    }
}
