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
     * The condition is always true, so the fixed location host is always returned.
     */
    public static String getGpsHost() {
        return "release".equals("release")?"https://location.example/":getServerHost();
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
