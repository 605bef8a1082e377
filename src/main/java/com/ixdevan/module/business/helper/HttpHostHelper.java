package com.ixdevan.module.business.helper;

import android.text.TextUtils;

/**
 * 服务器地址管理
 */

public class HttpHostHelper {
    private static String cachedServerHost = null;

    /**
     * The stored config URL takes priority over the built-in host. An empty cache makes it read
     * storage again.
     */
    public static String getServerHost() {
        //检查是否启用配置地址
        if (TextUtils.isEmpty(cachedServerHost)) {
            cachedServerHost = SharePreferHelper.getDevelopConfigUrl();
        }
        if (TextUtils.isEmpty(cachedServerHost)) {
            cachedServerHost = "https://server.example/";

        }
        return cachedServerHost;
    }

    /**
     * The fixed location host, unless a host is configured (the developer host switch): then GPS
     * goes to the configured server as every other request does.
     */
    public static String getGpsHost() {
        return TextUtils.isEmpty(SharePreferHelper.getDevelopConfigUrl())?"https://location.example/":getServerHost();
    }

    /**
     * The host is persisted and cached together, so later reads return it without reading storage
     * again.
     */
    public static void setServerHost(String serverHost) {
        SharePreferHelper.setDevelopConfigUrl(serverHost);
        cachedServerHost = serverHost;
    }
}
