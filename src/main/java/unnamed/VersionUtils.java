/*
 * Keeps a version record in preferences and uploads in the background when the stored record
 * changes. checkVersionChange builds the current record, compares it with the stored one, moves
 * the old one to the last-version key and saves the new one. Other helpers read records, format
 * times and detect an install that was never updated.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;

/**
 * 版本信息与上报工具。
 */
public class VersionUtils {

    /**
     * 值不为空且不为 "2" 时，在后台执行版本上报。
     */
    public static void reportVersion(String cpuType) {
        // buildVersionInfo always sets cpuType to 2, so only a stored record with a different,
        // non-null value triggers an upload.
        if (cpuType == null || "2".equals(cpuType)) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> VersionUploader.upload(AMapAppGlobal.getApplication()));
    }

    public static String formatTime(long timestamp) {
        // A new formatter is made per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timestamp);
    }

    public static String getDeviceId() {
        return WebPageHelper.getVersionPart();
    }

    public static String getSessionId() {
        return DeviceInfo.getSessionId();
    }

    public static AppVersionInfo getVersionInfo(String prefsKey) {
        return readVersionInfo(prefsKey);
    }

    public static void saveString(String key, String value) {
        // Empty values are skipped, which keeps any existing entry.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        new PrefsStore(PrefsStore.PrefsName.SharedPreferences).putEncryptedString(key, value);
    }

    public static void checkVersionChange() {
        AppVersionInfo currentInfo = buildVersionInfo(AMapAppGlobal.getApplication());
        AppVersionInfo previousInfo = readVersionInfo("VERSION_CURVERINFO");
        if (!currentInfo.equals(previousInfo)) {
            // When readVersionInfo yields null, only the current record is saved, with no upload
            // and no last-version entry.
            if (previousInfo != null) {
                reportVersion(previousInfo.cpuType);
                saveString("VERSION_LASTVERINFO", previousInfo.toString());
            }
            saveString("VERSION_CURVERINFO", currentInfo.toString());
        }
    }

    public static boolean isFreshInstall() {
        try {
            Context context = AMapAppGlobal.getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal install and update times mean no update yet; a failed lookup gives false.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static AppVersionInfo readVersionInfo(String key) {
        String encoded = new PrefsStore(PrefsStore.PrefsName.SharedPreferences).getString(key, "");
        return AppVersionInfo.parse(encoded);
    }

    public static AppVersionInfo buildVersionInfo(Context context) {
        AppVersionInfo info = new AppVersionInfo();
        info.versionName = AppInfo.getVersionName();
        info.buildNumber = getDeviceId();
        info.channel = getSessionId();
        info.cpuType = "2";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed package lookup leaves both times unset.
            info.firstInstallTime = formatTime(pkgInfo.firstInstallTime);
            info.lastUpdateTime = formatTime(pkgInfo.lastUpdateTime);
        } catch (Exception ignored) {
        }
        return info;
    }
}
