/*
 * Applies the values in a HotFixBuilder to Bugly's Beta upgrade settings, then starts Bugly with
 * the app id, channel and debug flag, and finally passes the same builder to HotFix for patch
 * setup. All Beta fields are assigned before Bugly.init, and HotFix.init runs last.
 */
package com.ixdevan.module.base.upgrade;

import android.os.Environment;

import com.ixdevan.module.base.upgrade.hotfix.HotFix;
import com.ixdevan.module.base.upgrade.hotfix.HotFixBuilder;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 功能：热更新、包更新
 */
public class Upgrade {

    /**
     * Zero ids and a null or empty activity list leave Beta's existing values in place, but the
     * lifecycle listener is assigned even when it is null.
     */
    public static void initUpgrade(HotFixBuilder builder) {
        if (builder.upgradeActivities != null && builder.upgradeActivities.size() > 0) {
            Beta.canNotShowUpgradeActs.addAll(builder.upgradeActivities);
        }
        // One second, written in milliseconds.
        Beta.initDelay = 1 * 1000;
        if (builder.largeIconId > 0) {
            Beta.largeIconId = builder.largeIconId;
        }
        if (builder.smallIconId > 0) {
            Beta.smallIconId = builder.smallIconId;
        }
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;

        if (builder.layoutId > 0) {
            Beta.upgradeDialogLayoutId = builder.layoutId;
        }
        // Notification, Wi-Fi auto-download and APK info are switched off here whatever the
        // builder holds.
        Beta.enableNotification = false;
        Beta.autoDownloadOnWifi = false;
        Beta.canShowApkInfo = false;
        Beta.upgradeDialogLifecycleListener = builder.lifecycleListener;
        if (builder.upgradeListener != null) {
            Beta.upgradeListener = builder.upgradeListener;
        }
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(builder.appChannel);
        // builder.application must not be null, because it supplies the context for both Bugly and
        // HotFix.
        Bugly.init(builder.application.getApplication(), builder.appId, builder.debugMode, strategy);
        //初始化热更新
        HotFix.init(builder.application.getApplication(), builder);
    }

    public static UpgradeInfo getUpgradeInfo() {
        return Beta.getUpgradeInfo();
    }


}
