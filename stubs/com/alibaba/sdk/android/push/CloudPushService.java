// Stand-in for the Aliyun mobile push SDK's CloudPushService (vendor push service, not served): no
// push channel; register gives this install a device id of its own, kept in SharedPreferences.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private String deviceId = "";
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Always succeeds, offline; the real service may call onFailed.
     */
    public void register(Context context, CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("alicloud_push_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return deviceId;
    }
}
