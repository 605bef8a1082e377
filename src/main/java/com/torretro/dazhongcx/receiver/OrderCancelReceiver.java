package com.torretro.dazhongcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.torretro.dazhongcx.utils.DLog;

public class OrderCancelReceiver extends BroadcastReceiver {

    private static final String ACTION = "order_cancel";
    private static final String ORDER_ID = "order_id";

    public static void sendCancelBroadcast(Context context, String orderId) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ORDER_ID, orderId);
        context.sendBroadcast(intent);
    }

    protected void onOrderCancelled(String orderId) {

    }

    public static void register(Context context, OrderCancelReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context, OrderCancelReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String orderId = getOrderId(intent);
        DLog.log("取消订单：" + orderId);
        if (TextUtils.isEmpty(orderId))
            return;
        onOrderCancelled(orderId);
    }

    private String getOrderId(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra(ORDER_ID);
    }
}
