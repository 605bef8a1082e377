package com.valdevia.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.KeepAliveConfig;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceImplTest {

    @Test
    public void startPostsTheOngoingNotificationAndStopUnbinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create();
        KeepAliveService service = controller.get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, KeepAliveService.class), service.onBind(null));

        KeepAliveServiceImpl keepAlive = new KeepAliveServiceImpl();
        keepAlive.startKeepAlive(new KeepAliveConfig(Activity.class.getName(), "keep", 0, "On a ride", "Keeps the trip running"), activity);
        keepAlive.startKeepAlive(new KeepAliveConfig(Activity.class.getName(), "keep", 0, "again", "bound once"), activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(10000, shadowOf(service).getLastForegroundNotificationId());
        // the second start only replaces the config: the service was bound once and shows the newest text
        assertEquals("again", shadowOf(notification).getContentTitle().toString());
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());

        keepAlive.stopKeepAlive(activity);
        assertEquals(0, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
    }
}
