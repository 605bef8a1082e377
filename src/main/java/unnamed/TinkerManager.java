/*
 * Static holder for the Tinker patching setup. install wires the library to this app's patch
 * listener, load and patch reporters, result service and UpgradePatch handler, and the installed
 * flag makes repeat calls no-ops. The ApplicationLike is stored separately through
 * setApplicationLike and is used by setRetryEnable. installExceptionHandler sets one default
 * uncaught-exception handler.
 */
package unnamed;

import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import tinker.ApplicationLike;
import tinker.service.SampleResultService;

/**
 * tinker管理类
 */

public class TinkerManager {
    public static boolean installed = false;

    public static ApplicationLike applicationLike = null;
    /**
     * 全局未捕获异常处理器
     */
    public static UncaughtHandler exceptionHandler = null;

    /**
     * 安装tinker，重复安装时忽略
     */
    public static void install(ApplicationLike applicationLike) {

        if (installed){
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        // install does not store its argument, so setRetryEnable needs setApplicationLike to have
        // been called first.
        TinkerInstaller.install(applicationLike,
                new PatchListenerImpl(applicationLike.getApplication()),
                new LoadReporterImpl(applicationLike.getApplication()),
                new PatchReporterImpl(applicationLike.getApplication()),
                SampleResultService.class,
                new UpgradePatch());
        installed = true;
    }

    public static void setApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void installExceptionHandler() {
        // The handler is created and set as the default only on the first call. Later calls leave
        // the current default untouched, even if something else has replaced it.
        UncaughtHandler handler = exceptionHandler;
        if (exceptionHandler == null) {
            handler = new UncaughtHandler();
            exceptionHandler = handler;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /**
     * 设置补丁升级的重试开关
     */
    public static void setRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }
}
