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

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @Rule
    public BackendRule server = new BackendRule();


    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        // registerStep 0 is passed, the same value the other tests give a driver whose login
        // reaches the home screen.
        LoginTest.driver(server.backend.store(), "13900000021", "oldpass1", 0);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_fphones)).setText("13900000021");
        activity.findViewById(R.id.tv_fcode).performClick();
        // The code is read from the backend's store, so it has to be stored before the field can
        // be filled.
        BackendRule.await(() -> server.backend.store().smsCodes.containsKey("13900000021"));
        ((EditText) activity.findViewById(R.id.et_fcode)).setText(server.backend.store().smsCodes.get("13900000021"));
        ((EditText) activity.findViewById(R.id.et_fpassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_rpassword)).setText("newpass1");
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.await(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The old password must now be refused and lead to the same tip screen as a wrong password
        // does in LoginTest.
        LoginTest.login("13900000021", "oldpass1");
        assertEquals(LogoutTipActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
        // nextScreen removes each intent it returns, so the second login's screen is not confused
        // with the first's.
        LoginTest.login("13900000021", "newpass1");
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        LoginTest.driver(server.backend.store(), "13900000022", "oldpass1", 0);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_fphones)).setText("13900000022");
        ((EditText) activity.findViewById(R.id.et_fcode)).setText("0000");
        ((EditText) activity.findViewById(R.id.et_fpassword)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_rpassword)).setText("newpass1");
        activity.findViewById(R.id.bt_submit).performClick();
        BackendRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password must still be the old one after the refused code.
        assertEquals("oldpass1", server.backend.store().drivers.get("13900000022").password);
    }
}
