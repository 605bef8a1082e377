/*
 * Holds process-wide protocol settings as mutable static fields with defaults, which other code
 * reads and assigns directly, with no synchronization or validation.
 */
package com.amap.location.protocol.config;

/**
 * 协议配置
 */
public class ProtocolConfig {

    public static boolean enabled = false;
    public static String productName;
    public static String versionName;
    public static String processName;
    public static String channel;
    public static String appKey;
    public static String license;
    public static String mapKey;
    public static boolean debugMode = false;

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. The product is computed as an int, where it fits, and
     * then widened to long.
     */
    public static long maxCacheBytes = 30 * 1024 * 1024;// 缓存空间

    /**
     * The default is 1000 ms, or one second.
     */
    public static int timeoutMs = 1000;// 超时时间

    public static String dualStackLocateUrl = "dualstack-m5.locate-service.example/ws/transfer/auth/aps/locate";

    public static String m5LocateUrl = "m5.locate-service.example/ws/transfer/auth/aps/locate";

    public static String testLocateUrl = "http://maps.testing.locate-service.example/ws/transfer/auth/aps/locate";

    public static String apsUrl = "aps.locate-service.example/APS/r?&q=0&ver=";

    public static String testApsUrl = "http://aps.testing.locate-service.example/APS/r?&q=0&ver=";

    // 海外aps地址
    public static String overseaApsUrl="http://aps.oversea.locate-service.example/APS/r?&q=0&ver=";

    // 定位策略
    public static String locateStrategy = "avg";
}
