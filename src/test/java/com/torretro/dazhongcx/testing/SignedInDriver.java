package com.torretro.dazhongcx.testing;

import android.os.Looper;

import com.google.gson.Gson;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.utils.PasswordUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.DriverBackend;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver backend replacement on this machine with one registered driver who is signed in on the
 * app under test: the app's host setting points at it and the app keeps the driver's login.
 */
public class SignedInDriver {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";

    public final DriverBackend backend = new DriverBackend();
    public final Store.Driver driver = new Store.Driver();

    public SignedInDriver() throws Exception {
        backend.start(0);
        backend.store().loginForm = p -> PasswordUtil.encryptPassword(p, true);
        HttpHostHelper.setServerHost(backend.url());
        // Services are kept per interface with the host of their first use: this run has its own.
        HttpRequestManager.clearCache();
        driver.phone = PHONE;
        driver.password = PASSWORD;
        // The store's counter gives a cid no other record in this store has.
        driver.cid = String.valueOf(backend.store().nextId());
        driver.registerStep = 0;
        driver.cityId = "2";
        driver.city = "福州市";
        driver.name = "张师傅";
        driver.carNumber = "闽A12345";
        driver.companyName = "鼓楼分公司";
        driver.runLicense = "350100123456";
        // A backend token and this device's id on the record, so the backend accepts the saved
        // login from this device without a login request.
        driver.token = backend.store().newToken();
        driver.sessionImei = DeviceUtils.getDeviceId();
        backend.store().drivers.put(PHONE, driver);
        // The saved login carries the same cid and token as the stored driver; a mismatch would
        // make the backend reject the app's requests.
        LoginBean bean = new Gson().fromJson("{\"cid\":\"" + driver.cid + "\",\"token\":\"" + driver.token
                + "\",\"cityId\":\"2\",\"city\":\"福州市\"}", LoginBean.class);
        bean.setAppPhone(PHONE);
        // Stored as the app stores it after a sign-in, so the app starts signed in.
        UserInfoManager.getInstance().saveLoginInfo(bean, PASSWORD);
    }

    public void stop() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // 10 seconds. A timeout fails the test and reports the last toast, where the app shows
        // server errors.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as an error instead of looping on.
                throw new RuntimeException(e);
            }
        }
    }
}
