package com.amap.sctx.core;

/**
 * 服务端环境配置集合
 *
 */
public class ServerEnvConfig {
    /**
     * 是否使用测试环境（默认：本机的服务替身，见 com.amap.sctx.server.ShareApiServer）
     */
    public static boolean testEnv = true;
    /**
     * 扫码进入定制接口 baseUrl
     */
    public static String shareApiBaseUrl = "http://127.0.0.1:8092/";
    /**
     * tsapi基础地址
     */
    public static String tsApiBaseUrl = "http://127.0.0.1:8092/";

    /**
     * 长连接保活接口基础路径
     */
    public static String keepAliveUrl = "http://127.0.0.1:8092/v1/push/kpalive";

    /**
     * ws连接URL
     */
    public static String websocketUrl = "ws://127.0.0.1:8092/ws/openapi/driver/sdk";

    /**
     * 日志上传地址（非vmap分组）
     */
    public static String logUploadUrl = "http://127.0.0.1:8092/alc/h5/upload";

    /**
     * 应用appId
     */
    public static String appId = "YOUR_APP_ID";

    /**
     * Reset to null by the production and pre-release switches; the test switch leaves it
     * unchanged.
     */
    public static String overrideHost = null;

    /**
     * 模块sdk版本号(去除构建号)
     */
    public static final String VERSION = "5.4.0-28789".split("-")[0];
    /**
     * sdk name
     */
    public static final String SDK_NAME = "VENDOR_SDK_Android_SCTX_" + VERSION;
    /**
     * 日志文件名
     */
    public static final String LOG_FILE_NAME = "log_" + VERSION;

    public static int defaultCount = 5;

    /**
     * Metres from the current link within which the car still counts as on it.
     */
    public static int retryLimit = 50;

    /**
     * 切换到测试环境
     */
    public static void useTestEnv() {
        // These switches only reassign the static fields; the testEnv flag is not changed here and
        // must be set on its own.
        // The test environment is the servers' replacement on this machine.
        tsApiBaseUrl = "http://127.0.0.1:8092/";
        websocketUrl = "ws://127.0.0.1:8092/ws/openapi/driver/sdk";
        appId = "YOUR_TEST_APP_ID";
        // 扫码进入
        shareApiBaseUrl = "http://127.0.0.1:8092/";
        keepAliveUrl = "http://127.0.0.1:8092/v1/push/kpalive";
    }

    /**
     * 切换到线上环境
     */
    public static void useProdEnv() {
        overrideHost = null;
        tsApiBaseUrl = "https://tsapi-apush.service.example/";
        websocketUrl = "wss://ric-ws.service.example/ws/openapi/driver/sdk";
        appId = "YOUR_APP_ID";
        // 扫码进入
        shareApiBaseUrl = "https://shareapi.service.example/";
        keepAliveUrl = "https://shareapi.service.example/v1/push/kpalive";
    }

    /**
     * 切换到预发环境
     */
    public static void usePreEnv() {
        overrideHost = null;
        tsApiBaseUrl = "http://pre-tsapi-apush.service.example/";
        // The pre-release socket address is a raw IP over plain ws.
        websocketUrl = "ws://203.0.113.10/ws/openapi/driver/sdk";
        appId = "YOUR_APP_ID";
        shareApiBaseUrl = "https://pre-shareapi.service.example/";
        keepAliveUrl = "https://pre-shareapi.service.example/v1/push/kpalive";
    }
}
