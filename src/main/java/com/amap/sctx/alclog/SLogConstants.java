/*
 * Shared constants for the SDK's logging. They cover file size and count limits, the save
 * directory name, an upload delay, a record group mask, and the tag, sub and triple strings passed
 * to the log calls.
 */
package com.amap.sctx.alclog;

public class SLogConstants {

    public static final String LOG_MODE = "cynetia.sctxsdk";

    /**
     * Equals 40960.
     */
    public static final int LOG_MAX_FILES_SIZE = 40 * 1024;
    public static final int LOG_MAX_FILES = 2500;

    public static final String ALC_LOG_SAVE_FILE_DIR = "CynetiaLog";
    /**
     * The long multiplication gives 5000.
     */
    public static final long DEFAULT_UPLOAD_DELAY_TIME = 5 * 1000L;
    /**
     * The L suffix keeps this at 4294967295 with only the low 32 bits set. Without it, the int
     * 0xFFFFFFFF is -1, which widens to all 64 bits set.
     */
    public static final long DEFAULT_RECORD_GROUP_MASK = 0xFFFFFFFFL;

    // sdk接口监听
    public static final String TAG_INIT = "sctxInit";
    public static final String TAG_NETWORK = "sctxNetwork";
    public static final String TAG_SLOG = "sctxSLog";

    // 网络库
    public static final String TAG_NET_LIB = "network_library";
    public static final String TRIPLE_NET_LIB_REQUEST = "request";
    public static final String SUB_LOG_GET_BACK = "logGetBack";
    public static final String SUB_NETWORK_RESPONSE = "response";

    // slog打印切面信息
    public static final String SUB_PRINT = "print";

    // log发送状态
    public static final String SUB_SEND_LOG = "sendLog";
    public static final String SUB_SEND_LOG_RESPONSE = "sendLogResponse";
    public static final String SUB_TIMING_ERROR = "timingError";
    public static final String SUB_NET_STATUS = "NetworkStatus";
    public static final String TRIPLE_START_SEND_LOG= "startSendLog";
    public static final String TRIPLE_SEND_LOG_SUCCESS= "sendLogSuccess";
    public static final String TRIPLE_SEND_LOG_FAIL = "sendLogFail";
    public static final String TRIPLE_SEND_LOG_FAIL_IO = "sendLogFailRetryIO";
    public static final String TRIPLE_CLOUD_START = "start";
    public static final String TRIPLE_GET_STATUS = "getNetworkStatus";

    public static final String SUB_LIFE = "life";
    public static final String TRIPLE_BACK = "back";
    public static final String TRIPLE_FRONT = "front";

    /**
     * These three action names are grouped with the TRIPLE_SEND_LOG values. They cover uploading
     * all logs at once, a triggered upload, and an upload of logs from a given point.
     */
    public static final String TRIPLE_SEND_LOG_ACTION_ALL = "action_uploadAllLogsImmediately";
    public static final String TRIPLE_SEND_LOG_ACTION_TRIGGER = "action_upload";
    public static final String TRIPLE_SEND_LOG_ACTION_TIME = "action_uploadLogsFrom";

}
