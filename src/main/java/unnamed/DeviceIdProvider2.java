/*
 * Supplies a device identifier, stored encoded under a prefixed key in system Settings with a
 * SharedPreferences copy. getDeviceId first reads the stored value. Below Android Q it re-reads
 * the IMEI when the stored value is invalid or a cloud-configured interval has passed. It then
 * encodes and writes the result to both stores. readStoredId prefers Settings and falls back to
 * SharedPreferences, copying any decodable fallback back into Settings.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class DeviceIdProvider2 {
    public static final String deviceIdKey = AppConfig.getKeyPrefix() + "_device_id";
    public static final String oldDeviceIdKey = AppConfig.getKeyPrefix() + "_device_id_old";

    /**
     * Returns "" rather than null whenever no usable identifier is found.
     */
    public static String getDeviceId(@NonNull Context context) {
        String deviceId = getDeviceIdDefault(context);

        boolean validDeviceId = !isInvalidId(deviceId);

        // From Android Q onward the IMEI is never read, so only a previously stored identifier can
        // be returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return validDeviceId ? deviceId : "";
        }

        long interval = CloudConfig.getImeiUpdateInterval();
        PrefsStore store = new PrefsStore(PrefsStore.StoreName.SharedPreferences);
        long prevUpdateTime = store.getLong("last_update_imei_time", 0);
        long currentTime = System.currentTimeMillis();
        // With the last-update time defaulting to 0, the first call always reads. After that, a
        // read happens once more than interval milliseconds have passed, or on any call while the
        // stored id is empty or all zeros.
        boolean needRead = currentTime - prevUpdateTime > interval || !validDeviceId;
        if (needRead) {
            deviceId = ImeiReader.readImei(context);
            if (!isInvalidId(deviceId)) {
                validDeviceId = true;
            } else {
                validDeviceId = false;
            }
            // The timestamp is updated even when the read fails. A failed read still retries on
            // the next call, because the stored id remains invalid.
            store.putLong("last_update_imei_time", currentTime);
            if (validDeviceId) {
                // Writes under the old-id key, since the third argument is true.
                persistDeviceId(context, deviceId, true);
            }
        }

        return validDeviceId ? deviceId : "";
    }

    public static String getDeviceIdDefault(Context context) {
        return getStoredDeviceId(context, false);
    }

    public static String getStoredDeviceId(Context context, boolean oldId) {
        String key = oldId ? oldDeviceIdKey : deviceIdKey;
        String encryptedId = readStoredId(context, key);
        // Treats the fifteen-zero string the same as an empty value.
        if (!TextUtils.isEmpty(encryptedId) && !TextUtils.equals("000000000000000", encryptedId)) {
            return encryptedId;
        } else {
            return "";
        }
    }

    /**
     * Returns the decoded id, or "" when neither store holds an encoded value that decodes to a
     * non-empty string.
     */
    public static String readStoredId(@NonNull Context context, @NonNull final String key) {
        String deviceId = "";
        try {
            ContentResolver resolver = context.getContentResolver();
            String encryptedDeviceId = Settings.System.getString(resolver, key);
            if (!TextUtils.isEmpty(encryptedDeviceId)) {
                deviceId = DeviceIdCodec.decode(encryptedDeviceId);
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
        } catch (Exception e) {
            // Any failure reading or decoding from Settings is logged, and the SharedPreferences
            // fallback is still tried.
            Logger2.logException(e);
        }

        SharedPrefsService service = ServiceLocator3.getService(SharedPrefsService.class);
        SharedPreferences shared;
        if (service != null) {
            shared = service.getSharedPreferences("SharedPreferences");
        } else {
            shared = null;
        }

        String encryptedDeviceId = "";
        if (shared != null) {
            encryptedDeviceId = shared.getString(key, "");
        }

        if (!TextUtils.isEmpty(encryptedDeviceId)) {
            deviceId = DeviceIdCodec.decode(encryptedDeviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                // The encoded form, not the decoded id, is copied back to Settings, so both stores
                // keep the same representation.
                saveToSettings(context, key, encryptedDeviceId);
            }
        }
        return deviceId;
    }

    public static boolean isInvalidId(String deviceId) {
        // TextUtils.isEmpty is true for null, so the null returned by readImei counts as invalid.
        return TextUtils.isEmpty(deviceId) || TextUtils.equals("000000000000000", deviceId);
    }

    public static void saveToSettings(@NonNull Context context,
                                      final String key,
                                      final String value) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // On Android M and later, the write happens only if the app holds WRITE_SETTINGS
            // permission. Otherwise it is skipped silently and only SharedPreferences keeps the
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(context)) {
                    Settings.System.putString(resolver, key, value);
                }
            } else {
                Settings.System.putString(resolver, key, value);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void persistDeviceId(Context context, String deviceId, boolean oldId) {
        // An empty id, or one whose encoding comes back empty, writes nothing to either store.
        if (!TextUtils.isEmpty(deviceId)) {
            String encryptedDeviceId = DeviceIdCodec.encode(deviceId);
            if (!TextUtils.isEmpty(encryptedDeviceId)) {
                String key = oldId ? oldDeviceIdKey : deviceIdKey;
                saveToSettings(context, key, encryptedDeviceId);

                SharedPrefsService service = ServiceLocator3.getService(SharedPrefsService.class);
                if (service != null) {
                    service
                            .getSharedPreferences("SharedPreferences")
                            .edit()
                            .putString(key, encryptedDeviceId)
                            .apply();
                }
            }
        }
    }

    public static class ImeiReader {
        public static String readImei(@NonNull Context context) {
            String deviceId = null;
            try {
                //判断是否有READ_PHONE_STATE权限，没有返回null
                int code = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                // Without READ_PHONE_STATE the method returns null without touching
                // TelephonyManager.
                if (code == PackageManager.PERMISSION_GRANTED) {
                    //读取系统telephonyManager服务
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Below Android Q only. On newer versions deviceId stays null.
                    if (manager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        deviceId = manager.getDeviceId();
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return deviceId;
        }
    }
}
