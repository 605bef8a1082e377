/*
 * Posts a notification announcing a passenger tip; tapping it sends a broadcast with ACTION_REWARD
 * that carries the tip amount as the rewardMoney extra.
 */
package com.torretro.dazhongcx.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * 描述：司机端打赏消息的推送
 */

public class RewardNotification {
    public static String ACTION_REWARD = "com.dzcx.driver.notification";
    /**
     * Fixed request code: with FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
     * overwrites its extra, so it always carries the latest amount.
     */
    private static int requestCode = 1;

    /**
     * 获得打赏信息后，发送的通知
     * @param context 上下文
     * @param content 内容
     * @param rewardMoney 打赏金额
     * @param title 通知标题
     * @param smallIcon 通知图标
     */
    public static void showRewardNotification(Context context, String content,String rewardMoney, String title,  int smallIcon) {
        Context cxt = context;
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(cxt);

        // Auto-cancel removes the notification once it is tapped; the ticker repeats the amount.
        builder2.setContentTitle(title).setContentText(content)
                .setSmallIcon(smallIcon).setContentIntent(buildContentIntent(context,rewardMoney)).setTicker("太棒啦!乘客向您打赏" + rewardMoney + "元").setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means a new tip replaces any earlier tip notification still showing instead
        // of stacking.
        notificationManager.notify(0, builder2.build());
    }

    private static PendingIntent buildContentIntent(Context mContext,String rewardMoney) {
        Intent intent = new Intent(ACTION_REWARD);
        intent.putExtra("rewardMoney",rewardMoney);

        // 点击通知时发送带打赏金额的广播
        return  PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
