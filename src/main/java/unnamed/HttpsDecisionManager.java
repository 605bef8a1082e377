/*
 * Decides whether network requests should use https, from a saved switch, the app's
 * targetSdkVersion, the device's Android version and a force flag. The switch is persisted in the
 * "open_common" preferences under key "a3" and mirrored into the volatile HttpsConfig, which each
 * method recreates with defaults if it is null. loadState reads the saved switch and the target
 * SDK, and isHttpsAllowed/shouldUseHttps read the result through HttpsConfig.isHttpsRequired.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * 决定网络请求是否使用https
 */
public class HttpsDecisionManager {
    private static final String SH_NAME = "HttpsDecisionUtil";
    public volatile HttpsConfig config = new HttpsConfig();

    public HttpsDecisionManager() {
        new SharedPrefsHelper(SH_NAME);
    }

    /**
     * Returns the input unchanged when it is empty or already starts with "https"
     * (case-sensitive); otherwise only the scheme is replaced, e.g. an http URL keeps its host and
     * path with an https scheme. A parse or build error returns the original string.
     */
    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("https")) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            Uri.Builder b = uri.buildUpon();
            b.scheme("https");
            url = b.build().toString();
        } catch (Throwable e) {
            // do noting
        }
        return url;
    }

    public static HttpsDecisionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 存储一个开关标记
     */
    public static void saveOpenFlag(Context context, boolean isOpen) {
        SharedPreferences.Editor e = SharedPrefsHelper.edit(context, "open_common");
        SharedPrefsHelper.putBoolean(e, "a3", isOpen);
        SharedPrefsHelper.save(e);
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * 只存储开启标记，不更新当前配置
     */
    public void enable(Context context) {
        saveOpenFlag(context, true);
    }

    public final void setEnabled(Context context, boolean enabled) {
        if (config == null) {
            config = new HttpsConfig();
        }
        saveOpenFlag(context, enabled);
        config.setEnabled(enabled);
    }

    /**
     * Always false on KitKat (API 19), whatever the caller requires; otherwise an explicit
     * requirement or the config's decision enables https.
     */
    public boolean isHttpsAllowed(boolean isHttpsRequired) {
        if (isKitKat()) {
            return false;
        }
        return isHttpsRequired || shouldUseHttps();
    }

    /**
     * 读取保存的开关和targetSdkVersion
     */
    public void loadState(Context context) {
        if (config == null) {
            config = new HttpsConfig();
        }
        // Defaults to enabled when nothing has been saved.
        boolean isF = SharedPrefsHelper.getBoolean(context, "open_common", "a3", true);
        config.setEnabled(isF);
        config.loadTargetSdk(context);
        // Each load also asks the SyncManager for this context to refresh.
        SyncManager.getInstance(context).refresh();
    }

    public void setForced(boolean isForced) {
        if (config == null) {
            config = new HttpsConfig();
        }
        config.setForced(isForced);
    }

    public boolean shouldUseHttps() {
        if (config == null) {
            config = new HttpsConfig();
        }
        return config.isHttpsRequired();
    }

    /**
     * Defaults are enabled, not forced, and no known target SDK.
     */
    public static final class HttpsConfig {
        public int targetSdkVersion;
        public boolean enabled;
        public boolean forced;

        public HttpsConfig() {
            targetSdkVersion = 0;
            enabled = true;
            forced = false;
        }

        public final void loadTargetSdk(Context context) {
            if (context == null) {
                return;
            }

            // The target SDK is read only once; a value already loaded is kept.
            if (targetSdkVersion > 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
                return;
            }

            targetSdkVersion = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
        }

        public final void setEnabled(boolean isEnabled) {
            enabled = isEnabled;
        }

        /**
         * Example on an Android P device: targetSdk 26 with enabled true gives false unless
         * forced; with enabled false, or no target loaded yet, it gives true. On a device below P
         * it is true only when forced.
         */
        public final boolean isHttpsRequired() {
            boolean isNewAndroidVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
            // 未设置targetSdkVersion时按P处理
            boolean isTargetNewVersion = !enabled
                    || (targetSdkVersion > 0 ? targetSdkVersion : Build.VERSION_CODES.P) >= Build.VERSION_CODES.P;

            return forced || (isNewAndroidVersion && isTargetNewVersion);
        }

        public final void setForced(boolean isForced) {
            forced = isForced;
        }
    }

    public static final class InstanceHolder {
        public static HttpsDecisionManager instance = new HttpsDecisionManager();
    }
}
