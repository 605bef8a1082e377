package com.torretro.dazhongcx.module.login;

import android.content.Intent;
import android.widget.EditText;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public BackendRule server = new BackendRule();

    public static Store.Driver driver(Store store, String phone, String password, int registerStep) {
        Store.Driver d = new Store.Driver();
        d.phone = phone;
        d.password = password;
        d.cid = String.valueOf(store.nextId());
        d.registerStep = registerStep;
        store.drivers.put(phone, d);
        return d;
    }

    public static void login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        BackendRule.tap(activity.findViewById(R.id.tv_login));
    }

    /** The next screen the app opens, waiting for the backend's answer. */
    public static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginOpensHome() throws Exception {
        driver(server.backend.store(), "13900000001", "secret1", 0);
        login("13900000001", "secret1");
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(UserInfoManager.isLoggedIn());
        assertEquals("13900000001", UserInfoManager.getInstance().getUserPhone());
    }

    @Test
    public void loginKeepsNoPasswordOnTheDevice() throws Exception {
        driver(server.backend.store(), "13900000007", "secret1", 0);
        login("13900000007", "secret1");
        nextScreen();
        assertEquals("", UserInfoManager.getInstance().getPreference("password"));
    }

    @Test
    public void emptyPhoneShowsTheAppsMessage() {
        login("", "secret1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsLoginFailed() throws Exception {
        driver(server.backend.store(), "13900000002", "secret1", 0);
        login("13900000002", "secret2");
        Intent tip = nextScreen();
        assertEquals(LogoutTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failed), tip.getStringExtra("title"));
        assertEquals("密码错误", tip.getStringExtra("content"));
        assertTrue(!UserInfoManager.isLoggedIn());
    }

    @Test
    public void refusedLoginsLeadToActivationOrTheUnfinishedStep() throws Exception {
        server.backend.store().precreate("13900000003", "1");
        login("13900000003", "whatever");
        assertEquals(ActiveActivity.class.getName(), nextScreen().getComponent().getClassName());

        driver(server.backend.store(), "13900000004", "secret1", 3);
        login("13900000004", "secret1");
        Intent step = nextScreen();
        assertEquals(RegisterStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(1, step.getIntExtra("param_step", -1));
    }

    @Test
    public void aServerFailureShowsTheNetworkErrorAndStaysOnLogin() throws Exception {
        server.backend.on("dzcx_cz/nm/V4/regist/czLogon4", c -> {
            throw new IllegalStateException("database down");
        });
        login("13900000005", "secret1");
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!UserInfoManager.isLoggedIn());
    }

    @Test
    public void loginOpensHomeEvenWhenTheNoticesFail() throws Exception {
        driver(server.backend.store(), "13900000006", "secret1", 0);
        server.backend.on("dzcx_cz/m/czapp/getloginnotice", call -> { throw new IllegalStateException("notices down"); });
        login("13900000006", "secret1");
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(UserInfoManager.isLoggedIn());
    }
}
