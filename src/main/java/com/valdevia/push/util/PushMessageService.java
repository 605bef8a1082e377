/*
 * Turns incoming push messages into system notifications. onMessage parses the JSON body, and both
 * the notification and custom display types reach showNotification, which pulls the optional
 * actionUri extra and calls buildAndPostNotification. That method builds the notification, chooses
 * the launch intent from the URI and the accessibility setting, wraps it in a PendingIntent and
 * posts it through the application's NotificationManager. Every branch opens the launcher activity
 * in a new task; only URIs that match an accepted scheme also carry the URI as data and the owner
 * extra.
 */
package com.valdevia.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

import unnamed.AccessibilityUtil;
import unnamed.AppConfig;
import unnamed.LocationDispatcher;
import unnamed.Logger2;

public class PushMessageService extends UmengMessageService {

    public static void buildAndPostNotification(Context context, String title,
                                                String content, String actionUri) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setTicker(content);
        builder.setContentText(content);
        builder.setSmallIcon(context.getApplicationInfo().icon); // 自动获取应用的Icon
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.v3_icon));

        builder.setDefaults(Notification.DEFAULT_ALL); // 铃声、震动和呼吸灯均使用默认设置
        // On Android 8.0 and later the system shows a notification only on a channel that has been
        // created under this id.
        builder.setChannelId("100000");

        int requestCode = 0;
        Intent intent = new Intent();
        int going = Intent.FLAG_ACTIVITY_NEW_TASK;
        // Outside accessibility mode only URIs starting with the app scheme are forwarded;
        // anything else, including a null or empty URI, just opens the launcher.
        if (!AccessibilityUtil.getEnabled()) {
            Logger2.logInfo("PushMessageService", "actionUri: " + actionUri
                    + ", getAppScheme:" + AppConfig.getAppScheme());
            if (!TextUtils.isEmpty(actionUri)
                    && actionUri.startsWith(AppConfig.getAppScheme())) {
                // 程序内部推送
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(),
                        LocationDispatcher.getInstance().getLaunchConfig().getLauncherClassName());
                intent.setFlags(going);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(actionUri));
            } else {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(),
                        LocationDispatcher.getInstance().getLaunchConfig().getLauncherClassName());
                intent.setFlags(going);
            }
        } else { // 无障碍模式
            // Stored alternate scheme; the empty default turns off the rewrite branch below.
            String accessibilityScheme = AccessibilityUtil.mainCache.getString("scheme", "");
            if (!TextUtils.isEmpty(actionUri) && actionUri.startsWith(AppConfig.getAppScheme())) {// 程序内部自己的scheme
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(),
                        LocationDispatcher.getInstance().getLaunchConfig().getLauncherClassName());
                intent.setFlags(going);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(actionUri));
            } else if (!TextUtils.isEmpty(actionUri) && !TextUtils.isEmpty(accessibilityScheme) && actionUri.startsWith(accessibilityScheme)) {// 无障碍模式下，传过来的scheme替换成自己需要的格式
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(),
                        LocationDispatcher.getInstance().getLaunchConfig().getLauncherClassName());
                intent.setFlags(going);
                intent.putExtra("owner", "umengPush");
                intent.setData(Uri.parse(AppConfig.getAppScheme()
                        + actionUri.substring(actionUri.indexOf(":"))));
            } else {
                intent.setPackage(context.getPackageName());
                intent.setClassName(context.getApplicationContext(),
                        LocationDispatcher.getInstance().getLaunchConfig().getLauncherClassName());
                intent.setFlags(going);
            }
        }
        try {
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23; FLAG_CANCEL_CURRENT drops a matching earlier
            // PendingIntent, which matters because requestCode is always 0, so the newest data and
            // extras are the ones used.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, going);
            }
            builder.setContentIntent(pendingIntent); // 设置通知主题的意图
            Notification notification = builder.build(); // 获取构建好的通知
            // Truncating the millisecond clock to int gives each notification a likely distinct
            // id, so new ones stack instead of replacing; two posted in the same millisecond share
            // an id and the second replaces the first.
            int id = (int) System.currentTimeMillis();
            NotificationManager nm = (NotificationManager) AMapAppGlobal.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(id, notification); //将通知用通知管理器来发起
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {// 在这个方法中处理消息
        try {
            String message = intent.getStringExtra("body");
            Logger2.logInfo("PushMessageService", "Message:" + message);
            // A null or non-JSON body throws here and the message is dropped by the catch below.
            UMessage msg = new UMessage(new JSONObject(message));
            // Display types other than these two are ignored.
            if ("notification".equals(msg.display_type)) {
                showNotification(msg);
            } else if ("custom".equals(msg.display_type)) {
                showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom messages are shown the same way as notification messages.
     */
    public final void showMessage(final UMessage msg) {
        showNotification(msg);
    }

    public final void showNotification(final UMessage msg) {
        String url = null;
        Map<String, String> extras = msg.getExtra();
        // Without an actionUri extra the url stays null and the notification just opens the
        // launcher.
        if (extras != null && extras.containsKey("actionUri")) {
            url = extras.get("actionUri");
        }
        Context context = AMapAppGlobal.getApplication();
        buildAndPostNotification(context, msg.title, msg.getContent(), url);
    }
}
