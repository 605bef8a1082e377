package com.torretro.dazhongcx.module.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torretro.dazhongcx.StartDriverApp;
import com.torretro.dazhongcx.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash delay lies between 1000 ms and 1600 ms: nothing has started at 1000 ms, and login has
 * started by 1600 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void startWithoutSavedLoginOpensLoginAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permissions up front means no request is made, so the next started activity
        // is the login screen.
        shadowOf(app).grantPermissions(StartDriverApp.PERMISSIONS);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        // idleFor advances the main looper's clock and runs any tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void refusingThePermissionsClosesTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        // The system permission dialog was opened; the user refuses.
        Intent ask = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One denial per permission asked, so the results array has the same length as the names
        // array, as in a real result.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(first).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(first.isFinishing());
        // After a refusal, only permission requests may have been started and no other screen may
        // open.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
