package com.torretro.dazhongcx.module.login;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.splash.FirstActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void loggedIn() throws Exception {
        // Granted before logging in, so every test here starts with these permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginTest.driver(server.backend.store(), "13900000031", "secret1", 0);
        LoginTest.login("13900000031", "secret1");
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    private static String startFirst() throws InterruptedException {
        Robolectric.buildActivity(FirstActivity.class).setup();
        String[] next = new String[1];
        BackendRule.await(() -> {
            // Each round moves the looper's clock by 1 s, so tasks the splash screen posts with a
            // delay get to run; idling alone would not move the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Stays null while no screen has started, which keeps the wait going.
            next[0] = i == null ? null : i.getComponent().getClassName();
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void savedLoginSignsInAgainOnStart() throws Exception {
        assertEquals(HomeActivity.class.getName(), startFirst());
    }

    @Test
    public void loggedInElsewhereShowsTheOfflineDialogThenLogin() throws Exception {
        // Another phone logs in to the same account; this one's session ends.
        server.backend.store().drivers.get("13900000031").sessionImei = "another-phone";
        LogoutTipActivity activity = Robolectric.buildActivity(LogoutTipActivity.class).setup().get();
        UserInfoManager.getInstance().requestLogout(activity);
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof LogoutActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.tv_out_title)).getText().toString());
        // The negative button of the offline dialog leads to the login screen.
        dialog.findViewById(R.id.bt_out_negative).performClick();
        assertEquals(LoginActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void afterALoginOnAnotherDeviceTheNextStartShowsTheOfflineTip() throws Exception {
        server.backend.store().drivers.get("13900000031").sessionImei = "another-phone";
        assertEquals(LogoutTipActivity.class.getName(), startFirst());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        LogoutTipActivity activity = Robolectric.buildActivity(LogoutTipActivity.class).setup().get();
        UserInfoManager.getInstance().requestLogout(activity);
        // The session counts as ended once the backend clears sessionImei.
        BackendRule.await(() -> server.backend.store().drivers.get("13900000031").sessionImei == null);
        assertFalse(UserInfoManager.isLoggedIn());
        // With no saved login left, starting the app leads to the login screen.
        assertEquals(LoginActivity.class.getName(), startFirst());
    }
}
