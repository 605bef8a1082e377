package com.torretro.dazhongcx.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdevan.module.base.app.AppContext;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.newApi.OrderApi;

/**
 * Releases the stored wait-to-pay order once the server time passed in shows its payment window
 * has run out.
 */
public class ReleaseOrderService extends Service {
    private OrderApi orderApi = new OrderApi();

    public ReleaseOrderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a started service must go foreground, and that first needs a notification
        // channel.
        if(Build.VERSION.SDK_INT>=26) {
            String CHANNEL_ONE_ID = "dzcx_channel";
            String CHANNEL_ONE_NAME = "dzcx";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            //给app通知说明，第一个参数是CHANNEL_ONE_ID
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            startForeground(1, notification);
        }
    }

    /**
     * Every path returns START_STICKY, so the system may restart the service with a null intent,
     * which is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_STICKY;
        }
        // A missing or non-positive server_time gives nothing to measure against, so the service
        // returns early.
        long serverTime = intent.getLongExtra("server_time", 0);
        if (serverTime <= 0) {
            return Service.START_STICKY;
        }
        String waitPayId = SharePreferencesManager.getInstance().readString("key_wait_pay_order_time_id");
        if (!TextUtils.isEmpty(waitPayId)) {
            String waitPayStr = SharePreferencesManager.getInstance().readString("key_wait_pay_order_time");
            if (TextUtils.isEmpty(waitPayStr)) {
                return Service.START_STICKY;
            }
            String serverPayWaitTimeStr =
                    SharePreferencesManager.getInstance().readString("key_server_pay_wait_time");
            // A non-numeric stored time or limit throws NumberFormatException, which is caught
            // below, so no release happens.
            try {
                // The difference is compared in milliseconds. A stored 1,000,000 and a server time
                // of 1,700,000 give 700,000, which is beyond the default 600,000 (10 minutes).
                long payWaitTime = serverTime - Long.parseLong(waitPayStr);
                // 默认10分钟等待支付，服务器时间未取到就按默认的算
                long maxPayWaitTime =
                        TextUtils.isEmpty(serverPayWaitTimeStr) ? (10 * 60 * 1000) : Long.parseLong(serverPayWaitTimeStr);
                // The test is strictly greater-than, so waiting exactly the limit does not
                // release.
                if (payWaitTime > maxPayWaitTime) {//支付等待时间超过最大值时，调用接口进行订单的释放
                    orderApi.releaseOverPayOrder(waitPayId, new RxJavaSubscribeHelper<BaseEntity>(AppContext.getAppContext(), false) {
                        @Override
                        public void onSuccess(BaseEntity baseResponse) {
                            // The id is cleared only on success, so a failed request is tried
                            // again on the next start while the id is still stored.
                            SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", "");
                            ChuZuPushMessageManager.getInstance().setPollMessage(true);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
