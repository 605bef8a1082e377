package com.torretro.dazhongcx.module.wallet;

import android.view.View;

import com.google.gson.Gson;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.LoginBean;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.DriverBackend;
import backend.OrderEndpoints;
import backend.Store;
import backend.WalletEndpoints;

/**
 * A driver logged in to a DriverBackend of its own on a free port, stored the way the app stores a
 * login; the app's host setting points at that backend.
 */
public final class WalletTestDriver {
    public static final String PHONE = "13912345678";
    public static final String PASSWORD = "abc123";
    /** A valid card number of the first bank the backend knows. */
    public static final String CARD = "6222020000000000000";

    public final DriverBackend backend = new DriverBackend();
    public final Store.Driver driver = new Store.Driver();

    public WalletTestDriver() throws Exception {
        // Port 0 lets the backend take a free port.
        backend.start(0);
        driver.phone = PHONE;
        driver.password = PASSWORD;
        driver.cid = "2001";
        driver.name = "王师傅";
        driver.registerStep = 0;
        driver.token = backend.store().newToken();
        // The stored session device id is this device's own.
        driver.sessionImei = DeviceUtils.getDeviceId();
        backend.store().drivers.put(PHONE, driver);
        // The host must be set before the cache is cleared, so the new services use it.
        HttpHostHelper.setServerHost(backend.url());
        // the app keeps its Retrofit services; a new host takes new ones
        HttpRequestManager.clearCache();
        // Built by concatenation, so the token must contain no quote character.
        LoginBean bean = new Gson().fromJson("{\"token\":\"" + driver.token + "\",\"appPhone\":\"" + PHONE
                + "\",\"cid\":\"2001\",\"city\":\"福州市\",\"cityId\":\"2\"}", LoginBean.class);
        UserInfoManager.getInstance().saveLoginInfo(bean, PASSWORD);
        UserInfoManager.getInstance().putPreference("param_user_name", driver.name);
    }

    public WalletEndpoints.Wallet wallet() {
        return WalletEndpoints.wallet(backend.store(), PHONE);
    }

    /** A trip of this driver with its fare paid. */
    public void paidTrip(String orderId, double fare) {
        WalletEndpoints.paid(backend.store(), PHONE, orderId, fare);
    }

    /** An order of this driver whose trip has just ended (its fare not entered yet). */
    public void endedTrip(String orderId) {
        OrderEndpoints.Order order = new OrderEndpoints.Order();
        order.orderId = orderId;
        order.driverPhone = PHONE;
        // 15 is the status this code gives a trip that has just ended.
        order.status = 15;
        backend.store().orders.put(orderId, order);
    }

    public void bindCard() {
        WalletEndpoints.Wallet w = wallet();
        w.cardNumber = CARD;
        w.bankName = "中国工商银行";
        w.bankCode = "102100099996";
    }

    public void stop() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the app's calls go over the network). */
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the callbacks that network threads have posted to the main looper.
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep lets background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass runs any work posted just as the condition came true.
        ShadowLooper.idleMainLooper();
    }

    /** Taps one of the app's ShadowButtons (a tap lands on its inner button). */
    public static void tap(View shadowButton) {
        shadowButton.findViewById(com.torretro.dazhongcx.chuz.R.id.btn_customer).performClick();
    }
}
