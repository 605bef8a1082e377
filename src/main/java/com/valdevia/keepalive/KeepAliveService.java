/*
 * Runs a bound service that can promote itself to a foreground service with an ongoing
 * notification. A client binds, gets the instance through LocalBinder.getService, then calls
 * showForegroundNotification with the texts and icon to show. The notification stays until
 * onDestroy removes it.
 */
package com.valdevia.keepalive;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class KeepAliveService extends Service {

    public final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public KeepAliveService getService() {
            return KeepAliveService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it. onStartCommand
        // runs only when the service is started, not when it is merely bound.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void showForegroundNotification(String launchActivityClass, String channelId, int notificationId, String shortText, String longText) {
        try {
            Intent launchApp = new Intent();
            // The activity class name is resolved inside this app's package. CLEAR_TOP with
            // SINGLE_TOP brings an existing instance of that activity forward instead of stacking
            // a new one.
            launchApp.setComponent(new ComponentName(this, launchActivityClass));
            launchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchApp, 0);
            Bundle bundle = new Bundle();
            // notificationId is used only as the resource id for the large icon bitmap. The small
            // icon is the application icon from ApplicationInfo, and the ticker and the title both
            // use shortText.
            Notification localNotification = new NotificationCompat.Builder(this, channelId).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), notificationId)).setSmallIcon(this.getApplicationInfo().icon).setTicker(shortText).setWhen(System.currentTimeMillis()).setContentTitle(shortText).setContentText(longText).setContentIntent(pendingIntent).setExtras(bundle).setAutoCancel(false).setOngoing(true).build();
            localNotification.flags = localNotification.flags | 2;
            // The fixed id 10000 means a later call replaces the same notification rather than
            // adding another. Any throwable from here or above is caught and dropped, so the
            // method always returns normally.
            startForeground(10000, localNotification);
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification when the service is destroyed.
        stopForeground(true);
    }
}
