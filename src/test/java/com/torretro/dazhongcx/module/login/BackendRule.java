package com.torretro.dazhongcx.module.login;

import android.os.Looper;
import android.view.View;

import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.DriverBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the driver backend replacement on a free port of this machine and points the app's
 * developer host setting at it, as the developer host switch does.
 */
public class BackendRule extends ExternalResource {
    /** Kept for the test run, so URLs the app built from the host earlier stay valid. */
    private static int port;
    public DriverBackend backend;

    @Override
    protected void before() throws Throwable {
        backend = new DriverBackend();
        backend.store().log = System.out;
        // Reuses the port of the earlier test in this run; the port the backend reports back is
        // kept for the next test.
        port = backend.start(port);
        // ExternalResource skips after() when before() throws, so a failed setup stops the backend
        // here to free its port.
        try {
            // Each test starts logged out (the app's stores outlive one test's application).
            UserInfoManager.getInstance().logout();
            HttpHostHelper.setServerHost(backend.url());
            HttpRequestManager.clearCache();
        } catch (RuntimeException | Error e) {
            backend.stop();
            throw e;
        }
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Taps a view; on the app's ShadowButton, its inner button, which holds the listener. */
    public static void tap(View view) {
        View inner = view.findViewById(R.id.btn_customer);
        (inner != null ? inner : view).performClick();
    }

    /** Runs the main looper, where the app's requests answer, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Counted in real waits: the sandbox's clocks only move when the looper is told to.
        for (int i = 0; i < 1500; i++) {
            // Replies from the backend are handled on the main looper; idling runs them before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // A new latch is never counted down, so this always waits the full 20 ms: 1500 rounds
            // give at least 30 s before failing.
            new CountDownLatch(1).await(20, TimeUnit.MILLISECONDS);
        }
        // fail() throws, so a caller never goes on after a timeout.
        fail("timed out");
    }
}
