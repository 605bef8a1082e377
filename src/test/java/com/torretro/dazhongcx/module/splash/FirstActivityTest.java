package com.torretro.dazhongcx.module.splash;

import android.app.Application;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void startWithoutSavedLoginOpensLoginAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartDriverApp.PERMISSIONS);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, FirstActivity.class.getName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
