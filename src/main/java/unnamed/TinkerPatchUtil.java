/*
 * Reports and records the app's hot-patch version in a preference store, and hands new patch files
 * to Tinker. getPatchVersion reads the stored state, commitTempVersion promotes a pending version
 * to current, and installPatch starts an installation.
 */
package unnamed;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

public final class TinkerPatchUtil {
    /**
     * Spells "patch" for the default version string.
     */
    public static char[] patchChars;

    static {
        TinkerPatchUtil.patchChars = new char[]{'p', 'a', 't', 'c', 'h'};
    }

    public static String getPatchVersion() {
        final PrefsStore store = new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate);
        // The installing flag defaults to true, so with no stored state the default version is
        // returned.
        if (store.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)) {
            return buildDefaultVersion();
        }
        final String tempVersion = store.getString("SP_TINKER_TEMP_VERSION", "null");
        // The literal text "null" marks that no temporary version is pending.
        if (!"null".contentEquals(tempVersion)) {
            return tempVersion;
        }
        return store.getString("SP_TINKER_CURRENT_VERSION", buildDefaultVersion());
    }

    public static String buildDefaultVersion() {
        // For a version name "1.2", this gives "1.2_patch_0".
        return AppInfo.getVersionName() + "_" + new String(TinkerPatchUtil.patchChars) + "_0";
    }

    /**
     * A null context or a missing file does nothing; Tinker receives the application context.
     */
    public static void installPatch(final Context context, final String patchPath) {
        if (context == null) {
            return;
        }
        if (!new File(patchPath).exists()) {
            return;
        }
        TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
    }

    /**
     * While installing, nothing changes. Otherwise a pending temporary version becomes current and
     * the temporary slot resets to "null".
     */
    public static void commitTempVersion() {
        final PrefsStore store = new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate);
        if (store.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)) {
            return;
        }
        final String tempVersion = store.getString("SP_TINKER_TEMP_VERSION", "null");
        if (!"null".contentEquals(tempVersion)) {
            store.putEncryptedString("SP_TINKER_CURRENT_VERSION", tempVersion);
            store.putEncryptedString("SP_TINKER_TEMP_VERSION", "null");
        }
    }
}
