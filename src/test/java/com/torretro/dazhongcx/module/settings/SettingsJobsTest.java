package com.torretro.dazhongcx.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.module.splash.FirstActivity;
import com.torretro.dazhongcx.module.user.SuggestActivity;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs against a signed-in driver session with its own backend, which is stopped
 * afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private SignedInDriver session;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another one and returns that intent. */
    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent it returns. The AtomicReference keeps the one
        // found by the successful poll so it can be returned.
        AtomicReference<Intent> next = new AtomicReference<>();
        SignedInDriver.await(() -> {
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        SuggestActivity activity = Robolectric.setupActivity(SuggestActivity.class);
        activity.findViewById(R.id.bt_suggest).performClick();
        // An empty submission is refused at once, before anything is sent, so no waiting is
        // needed.
        assertEquals("亲，您还没有输入意见哦~", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces are trimmed. The server stores the entry as "phone: text".
        type(activity, R.id.et_suggest, "  车载屏幕太暗 ");
        activity.findViewById(R.id.bt_suggest).performClick();
        SignedInDriver.await(activity::isFinishing);
        assertEquals("提交成功，感谢您的宝贵建议", ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsEndpoints.of(session.backend.store()).feedback
                .contains(SignedInDriver.PHONE + ": 车载屏幕太暗"));
    }

    @Test
    public void changedPasswordRestartsTheAppAndLogsInAfterAWrongOldOneIsRefused() {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        assertEquals(SignedInDriver.PHONE, ((TextView) activity.findViewById(R.id.et_chphone)).getText().toString());
        // The new password and its repeat match, so only the old-password check can refuse this
        // attempt.
        type(activity, R.id.et_chyuan, "wrong1");
        type(activity, R.id.et_chpassword, "xyz789");
        type(activity, R.id.et_repassword, "xyz789");
        activity.findViewById(R.id.bt_chok).performClick();
        SignedInDriver.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the stored password untouched.
        assertEquals(SignedInDriver.PASSWORD, session.driver.password);

        type(activity, R.id.et_chyuan, SignedInDriver.PASSWORD);
        activity.findViewById(R.id.bt_chok).performClick();
        // A successful change restarts at FirstActivity and clears the server session, so
        // sessionImei becomes null.
        assertEquals(FirstActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("密码更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", session.driver.password);
        assertNull(session.driver.sessionImei);

        // The driver logs in with the new password on the login screen.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, SignedInDriver.PHONE);
        type(login, R.id.et_pwd, "xyz789");
        // The login button is the app's ShadowButton: its inner button takes the tap.
        login.findViewById(R.id.tv_login).findViewById(R.id.btn_customer).performClick();
        // The screen after login is started through the application, so the application's shadow
        // is polled.
        AtomicReference<Intent> home = new AtomicReference<>();
        SignedInDriver.await(() -> {
            home.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return home.get() != null;
        });
        assertEquals(HomeActivity.class.getName(), home.get().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.bt_deng).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logging out clears the session on the server as well as returning to login.
        assertNull(session.driver.sessionImei);
    }

    @Test
    public void contactUsShowsTheCompanyDetailsTheServerHolds() {
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        TextView phone = activity.findViewById(R.id.tv_phone_value);
        // The company details are fetched from the backend, so the test waits until the phone
        // field is filled.
        SignedInDriver.await(() -> phone.getText().length() > 0);
        assertEquals("55500", phone.getText().toString());
        assertEquals("大众出行", ((TextView) activity.findViewById(R.id.tv_business_value)).getText().toString());
    }
}
