package com.torretro.dazhongcx.module.login;

import android.widget.EditText;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiveTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void activateThenLogIn() throws Exception {
        // The account exists before activation; the final assert checks that this flow turns it
        // active.
        server.backend.store().precreate("13900000011", "1");
        ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_jphone)).setText("13900000011");
        activity.findViewById(R.id.tv_jcode).performClick();
        BackendRule.await(() -> server.backend.store().smsCodes.containsKey("13900000011"));
        // After a code is sent, the send button stays disabled, so a second tap is not possible
        // here.
        BackendRule.await(() -> !activity.findViewById(R.id.tv_jcode).isEnabled());

        ((EditText) activity.findViewById(R.id.et_jcode)).setText(server.backend.store().smsCodes.get("13900000011"));
        ((EditText) activity.findViewById(R.id.et_jpassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_rpassword)).setText("newpass1");
        activity.findViewById(R.id.bt_active).performClick();
        BackendRule.await(activity::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.store().drivers.get("13900000011").active);

        // Activation sets the password, so the new one must log in and lead to the home screen.
        LoginTest.login("13900000011", "newpass1");
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void differentPasswordsAreNotSent() {
        server.backend.store().precreate("13900000012", "1");
        ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_jphone)).setText("13900000012");
        ((EditText) activity.findViewById(R.id.et_jcode)).setText("1234");
        ((EditText) activity.findViewById(R.id.et_jpassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_rpassword)).setText("newpass2");
        activity.findViewById(R.id.bt_active).performClick();
        // The mismatch is caught before any request, so the toast is there at once without
        // awaiting, and the account stays inactive.
        assertEquals("两次输入密码不一致，请确认", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.backend.store().drivers.get("13900000012").active);
    }
}
