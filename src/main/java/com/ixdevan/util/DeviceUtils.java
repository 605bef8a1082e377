package com.ixdevan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixdevan.module.base.app.AppContext;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {
    private static String deviceId;

    /**
     * 设备号：ANDROID_ID，取不到时用本机生成并保存的随机号
     */
    public static synchronized String getDeviceId() {
        // Cached after the first call for the life of the process.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = AppContext.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be missing. The fallback is stored so it survives restarts, but clearing
        // app data creates a new one.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("dzcx_device", Context.MODE_PRIVATE);
            id = prefs.getString("deviceId", null);
            if (TextUtils.isEmpty(id)) {
                // Removing the dashes leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }
}
