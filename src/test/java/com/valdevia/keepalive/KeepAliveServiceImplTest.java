package com.valdevia.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowService;

import unnamed.KeepAliveConfig;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceImplTest {

    @Test
    public void startBindsTheServiceWhichGoesForegroundWithTheConfiguredNotification() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class).create().get();
        // Binding is answered with this service's own binder, so startKeepAlive connects to the
        // instance checked below.
        Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, KeepAliveService.class), service.onBind(new Intent()));

        new KeepAliveServiceImpl().startKeepAlive(new KeepAliveConfig("com.valdevia.activity.SplashActivity",
                "100000", android.R.drawable.ic_dialog_info, "司机端运行中", "正在为您接单"), activity);
        // The connection callback is posted to the main looper. Idling it lets the service go to
        // the foreground.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowService shadow = Shadows.shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(10000, shadow.getLastForegroundNotificationId());
        // The title comes from the fourth config argument.
        assertEquals("司机端运行中", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
