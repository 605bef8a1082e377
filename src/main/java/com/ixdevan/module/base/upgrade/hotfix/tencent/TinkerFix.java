/*
 * Lazily created singleton that turns on Bugly Beta hot patching and forwards the
 * development-device flag to Bugly. initHotfix sets Beta to download and apply patches
 * automatically without a restart prompt, and installs a listener that reports apply results to
 * HotFix. checkUpgrade triggers a Beta upgrade check.
 */
package com.ixdevan.module.base.upgrade.hotfix.tencent;

import android.content.Context;

import com.ixdevan.module.base.upgrade.hotfix.BaseFix;
import com.ixdevan.module.base.upgrade.hotfix.HotFix;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

/**
 * 功能：TinkerFix
 */
public class TinkerFix extends BaseFix {
    /**
     * 构造私有方法
     */
    private TinkerFix() {
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static TinkerFix getInstance() {
        // LazyHolder is initialized on the first call, and JVM class initialization creates the
        // instance exactly once, even with concurrent callers.
        return LazyHolder.instance;
    }

    /**
     * LazyHolder
     */
    private static class LazyHolder {
        public static final TinkerFix instance = new TinkerFix();
    }

    /**
     * 初始化热修复
     */
    public void initHotfix() {
        configureBetaPatch();
    }

    /**
     * 配置热补丁
     */
    private static void configureBetaPatch() {
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        //是否提示用户重启
        Beta.canNotifyUserRestart = false;
        // Download progress, download results and apply failure are ignored; only apply success
        // and rollback change HotFix state.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {
            }

            @Override
            public void onDownloadFailure(String msg) {
            }

            @Override
            public void onApplySuccess(String msg) {
                HotFix.setIsPatchReady(true);
            }

            @Override
            public void onApplyFailure(String msg) {
            }

            @Override
            public void onPatchRollback() {
                // A successful apply sets the patch-ready flag and a rollback clears it.
                HotFix.setIsPatchReady(false);
            }
        };
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        Beta.checkUpgrade(false, true);
    }

    /**
     * 设置开发设备
     *
     * @param context 上下文
     * @param debug   是否为开发设备
     */
    @Override
    public void setDevelopmentDevice(Context context, boolean debug) {
        // Because the context is converted to the application context, any Context, such as an
        // Activity, can be passed in.
        Bugly.setIsDevelopmentDevice(context.getApplicationContext(), debug);
    }
}
