// Stand-in for the Umeng common SDK (not served; its servers are not here): keeps the app key, channel and
// secret the app sets up with, for the push agent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static synchronized void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = !android.text.TextUtils.isEmpty(key) && !android.text.TextUtils.isEmpty(pushSecret);
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    /** True once init had an app key and a push secret. */
    public static synchronized boolean isInit() {
        return initialized;
    }
}
