package unnamed;

import android.app.Activity;

/**
 * The bundle upgrade step of the map screen's start. A SaaS build runs on page bundles it
 * downloads: without a valid local base bundle the home page can't open, so the bundle update
 * takes over the page container first. Otherwise the newer bundles are looked for in the
 * background, and one found is handed on as the foreground check hands it on (result 4).
 */
public final class UpgradeChecker {

    public static boolean checkNeedUpgrade(Activity activity) {
        // A build that is not SaaS never needs the upgrade, whatever the base bundle directory
        // holds.
        return AccessibilityUtil.isSaasMode()
                && !FileUtils2.isBundleValid(BundleUpdateManager.getInstance().getBaseBundleDir());
    }

    public static void startUpgrade() {
        if (!AccessibilityUtil.isSaasMode()) {
            return;
        }
        final BundleUpdateManager manager = BundleUpdateManager.getInstance();
        manager.checkAjxUpdateSilent(result -> {
            // A null result, a code of 0 or below, or no callback set means the result is dropped
            // and nothing is passed on.
            if (result != null && result.code > 0 && manager.resultCallback != null) {
                manager.resultCallback.onUpdateResult(result, 4);
            }
        });
    }
}
