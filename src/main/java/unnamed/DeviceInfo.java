package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.util.UUID;

/**
 * The device and app identifiers sent with requests and logs, from Android's own APIs: the install
 * id is a UUID generated once and kept in prefs, the Android id comes from Settings.Secure, the
 * model and brand from Build, the versions from the package info. The session id lasts until
 * resetSession.
 */
public class DeviceInfo {
    private static String installId;
    private static String androidId;
    private static PackageInfo packageInfo;
    private static String sessionId;

    private static Context context() {
        return AMapAppGlobal.getApplication();
    }

    /** The install id: a UUID made on first use and kept in prefs. */
    public static synchronized String getDiu() {
        // The lock keeps two first callers from generating two different ids.
        if (installId == null) {
            SharedPreferences prefs = context().getSharedPreferences("device_info", Context.MODE_PRIVATE);
            installId = prefs.getString("diu", null);
            if (installId == null) {
                // With the dashes removed, the id is 32 hex characters.
                installId = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background; until it does, the copy held in memory serves.
                prefs.edit().putString("diu", installId).apply();
            }
        }
        return installId;
    }

    /** The Android id, "" where the system gives none. */
    public static synchronized String getDiu2() {
        if (androidId == null) {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null answer is cached as "", so the system is not asked again until clearCache.
            androidId = id == null ? "" : id;
        }
        return androidId;
    }

    /** The Android id, else the install id. */
    public static String getAdiu() {
        // An empty Android id falls back to the install id, so the result is never empty.
        return TextUtils.isEmpty(getDiu2()) ? getDiu() : getDiu2();
    }

    public static String getDiu1() {
        return getDiu();
    }

    public static String getDiu3() {
        return getAdiu();
    }

    public static String getDefaultDiu() {
        return getAdiu();
    }

    public static String getUuid() {
        return getDiu();
    }

    public static String getGuid() {
        return getAdiu();
    }

    /** Apps can't read the IMEI since Android 10: always "". */
    public static String getImei() {
        return "";
    }

    /** The device fingerprint of the build. */
    public static String getDfid() {
        return Build.FINGERPRINT;
    }

    /** The city code is not a device value: nothing keeps one here. */
    public static String getCityCode() {
        return "";
    }

    /** No A/B test runs on the device side. */
    public static String getAbTestId() {
        return "";
    }

    public static String getPrimaryId() {
        return getDiu2();
    }

    public static String getSecondaryId() {
        return getDiu();
    }

    public static String getFallbackId() {
        return Build.FINGERPRINT;
    }

    public static String getTraceSeed() {
        return getDiu();
    }

    /** The device's model; callers compare it with the model lists of the cloud config. */
    public static String getDeviceId() {
        // This is the model name, not a per-device id, so devices of one model share it.
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildModel() {
        // This is Build.DEVICE, not Build.MODEL.
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceInfo() {
        // The manufacturer and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static synchronized PackageInfo packageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            } catch (Exception e) {
                // A failed lookup surfaces as an unchecked IllegalStateException, never as null.
                throw new IllegalStateException(e);
            }
        }
        return packageInfo;
    }

    /** The version name, e.g. "4.4.0". */
    public static String getAppVersion() {
        return packageInfo().versionName;
    }

    public static String getDiv() {
        return getAppVersion();
    }

    /** The version code as text (callers parse it as a number). */
    public static String getVersion() {
        // The versionCode is turned into decimal text.
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getDibv() {
        return getVersion();
    }

    public static String getBizVersionCode() {
        return getVersion();
    }

    public static String getChannel() {
        return AppConstants.getChannelCode();
    }

    public static String getChannelId() {
        return AppConstants.getChannelCode();
    }

    public static synchronized String getSessionId() {
        // The lock keeps two first callers from getting different session ids.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** Starts a new session: the given id, or a new one when null. */
    public static synchronized void resetSession(String id) {
        // With null, the next getSessionId makes a fresh UUID.
        sessionId = id;
    }

    /** Drops the values read from the system, so they are read again. */
    public static synchronized void clearCache() {
        // installId stays: it comes from prefs, not from the system.
        androidId = null;
        packageInfo = null;
    }

    /** Forgets the install id held in memory (prefs keep it). */
    public static synchronized void resetState() {
        // The next getDiu reads prefs again, so the same id comes back.
        installId = null;
    }
}
