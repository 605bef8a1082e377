// Stand-in for Tencent Bugly Beta (upgrade and hot-fix service; not served, no upgrade server here):
// keeps the settings; an upgrade check reports the new version a run has published, by default none.
package com.tencent.bugly.beta;

import android.app.Activity;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static List<Class<? extends Activity>> canNotShowUpgradeActs = new ArrayList<>();
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static int upgradeDialogLayoutId;
    public static boolean enableNotification;
    public static boolean autoDownloadOnWifi;
    public static boolean canShowApkInfo;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;
    public static UpgradeListener upgradeListener;
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static TinkerManager.TinkerPatchResultListener tinkerPatchResultListener;

    /**
     * Keeps only the result listener; the rest is ignored.
     */
    public static void installTinker(Object applicationLike, Object loadReporter, Object patchReporter,
                                     Object patchListener, TinkerManager.TinkerPatchResultListener resultListener,
                                     Object upgradePatchProcessor) {
        tinkerPatchResultListener = resultListener;
    }

    /**
     * Answers at once with ret 0; Bugly asks its server first.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, getUpgradeInfo(), isManual, isSilence);
        }
    }

    /** The new version the stand-in's upgrade server offers; none unless a run publishes one. */
    private static volatile UpgradeInfo published;

    /** Stand-in only: what the upgrade server offers from now on (null: no new version). */
    public static void publishUpgrade(UpgradeInfo info) {
        published = info;
    }

    public static UpgradeInfo getUpgradeInfo() {
        return published;
    }
}
