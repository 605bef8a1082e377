// Stand-in for Tencent Tinker's patch installer (hot-fix SDK, not served): a received patch file
// is kept as the pending patch; nothing is loaded into the running code.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    private static String pendingPatch;

    /**
     * Only recorded; Tinker would patch from this file.
     */
    public static void onReceiveUpgradePatch(Context context, String patchPath) {
        pendingPatch = patchPath;
    }
}
