package com.torretro.dazhongcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;

/**
 * Starts ReleaseOrderService with the broadcast server time. This happens only for the server-time
 * action and only while a wait-to-pay id is stored.
 */
public class ServerTimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        String waitPayId = SharePreferencesManager.getInstance().readString("key_wait_pay_order_time_id");
        if ("com.torretro.dazhongcx.action.server.time.changed".equals(action) && !TextUtils.isEmpty(waitPayId)) {
            Bundle bundle = new Bundle();
            // A missing extra is passed on as 0, which ReleaseOrderService ignores.
            bundle.putLong("server_time", intent.getLongExtra("server_time", 0));
            IntentManager.getInstance().startPackageService(context, ReleaseOrderService.class, bundle);
        }
    }
}
