package com.ixdevan.module.base.upgrade.hotfix;

import android.app.Application;
import android.content.Intent;

import com.ixdevan.module.base.BaseApplication;
import com.ixdevan.module.base.upgrade.hotfix.patchquery.PollingService;
import com.ixdevan.module.base.upgrade.hotfix.tencent.TinkerFix;

/**
 * 功能：热修复入口，补丁就绪后在后台时重启
 */
public class HotFix {
    private static volatile boolean isPatchReady;

    public static void init(Application application, HotFixBuilder builder) {
        // Tinker is set up before any patch query.
        TinkerFix.getInstance().initHotfix();
        TinkerFix.getInstance().setDevelopmentDevice(application, builder.debugMode);
        if (builder.checkOnStart) {
            queryPatch();
        }
        // 自动检查：补丁轮询服务每 60 秒查询一次
        if (builder.autoCheck) {
            application.startService(new Intent(application, PollingService.class));
        }
    }

    /**
     * 查询补丁与升级
     */
    public static void queryPatch() {
        TinkerFix.getInstance().checkUpgrade();
    }

    /**
     * Volatile, so a value set on one thread is seen by shouldRestart on another.
     */
    public static void setIsPatchReady(boolean ready) {
        isPatchReady = ready;
    }

    /**
     * 补丁已就绪且应用在后台时才重启，不打断前台的用户
     */
    public static boolean shouldRestart() {
        // Both are needed: a ready patch waits while the app is in the foreground.
        return isPatchReady && BaseApplication.isBackGroud();
    }
}
