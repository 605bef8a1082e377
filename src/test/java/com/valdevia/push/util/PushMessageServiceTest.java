package com.valdevia.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

    /** The Umeng channel starts the service with the message JSON in the "body" extra; returns the content intent posted. */
    private static Intent push(String displayType, String actionUri) {
        // The service reads the title and text from the nested "body" object and the link from
        // "extra.actionUri". The title and text assertions below depend on this shape.
        String body = "{\"display_type\":\"" + displayType + "\",\"body\":{\"title\":\"新订单\",\"text\":\"您有一笔新订单\"},"
                + "\"extra\":{\"actionUri\":\"" + actionUri + "\"}}";
        Intent start = new Intent().putExtra("body", body);
        Robolectric.buildIntentService(PushMessageService.class, start).create().handleIntent();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification. Each test starts one service run, so exactly one is
        // expected.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新订单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔新订单", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, and the activity intent it wraps is the one
        // returned.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensTheLauncherWithTheDeepLink() {
        Intent open = push("notification", "valdevia://order/detail?id=42");
        assertEquals("com.valdevia.activity.SplashActivity", open.getComponent().getClassName());
        assertEquals(Uri.parse("valdevia://order/detail?id=42"), open.getData());
        assertEquals("umengPush", open.getStringExtra("owner"));
    }

    @Test
    public void aLinkOfAnotherSchemeOnlyOpensTheLauncher() {
        // Only a link with the app's own scheme is passed on as data; other schemes start the
        // launcher with no data.
        Intent open = push("custom", "https://127.0.0.1/page");
        assertEquals("com.valdevia.activity.SplashActivity", open.getComponent().getClassName());
        assertNull(open.getData());
    }
}
