package unnamed;

/**
 * Static logging bridge; calls are silently dropped until init sets a logger.
 */
public class LogBridge {

    /** 日志实现 */
    public static WifiP2pController.WifiP2pStatusListener logger;

    /**
     * 输出错误日志
     *
     * @param tag    标签
     * @param message 消息
     */
    public static void logError(String tag, String message) {
        // Read into a local so a concurrent init cannot null it between the check and the call.
        WifiP2pController.WifiP2pStatusListener current = logger;
        if (current != null) {
            // Error messages are routed to onPeerFound and info messages to onConnected of the
            // listener.
            current.onPeerFound(tag, message);
        }
    }

    /**
     * 输出信息日志
     *
     * @param tag    标签
     * @param message 消息
     */
    public static void logInfo(String tag, String message) {
        WifiP2pController.WifiP2pStatusListener current = logger;
        if (current != null) {
            current.onConnected(tag, message);
        }
    }

    /**
     * 初始化日志实现
     *
     * @param logImpl 日志实现
     */
    public static void init(WifiP2pController.WifiP2pStatusListener logImpl) {
        String msg = "init() logImpl:" + logImpl;
        logger = logImpl;
    }
}
