// Stand-in for Tencent Bugly (crash report, upgrade and hot-fix service; not served, no server here):
// init only records its settings.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;
    public static String appId;
    public static boolean isDevelopmentDevice;

    /**
     * Ignores isDebug and strategy, which Bugly applies.
     */
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        applicationContext = context;
        Bugly.appId = appId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        Bugly.isDevelopmentDevice = isDevelopmentDevice;
    }
}
