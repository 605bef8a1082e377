package com.torretro.dazhongcx.http;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxJavaSubscribeHelperTest {
    /**
     * Errors that reached onOtherError, that is, those not handled as a return to login.
     */
    private final List<ApiException> otherErrors = new ArrayList<>();

    private RxJavaSubscribeHelper<BaseEntity> subscriber(Application app) {
        return new RxJavaSubscribeHelper<BaseEntity>(app, false, false) {
            @Override
            protected void onOtherError(ApiException e) {
                otherErrors.add(e);
            }
        };
    }

    @Test
    public void tokenStatusesSendTheDriverBackToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Status -2 counts as a token status: it starts LoginActivity and never reaches
        // onOtherError.
        subscriber(app).onError(new ServerException(-2, "token expired", new BaseEntity()));
        // Runs what the error handling posted to the main looper before checking for a started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, otherErrors.size());
    }

    @Test
    public void otherServerAndNetworkErrorsReachTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        subscriber(app).onError(new ServerException(3, "order taken", new BaseEntity()));
        // A network IOException also reaches onOtherError, as the second entry.
        subscriber(app).onError(new IOException("reset"));
        shadowOf(Looper.getMainLooper()).idle();

        // Neither the ordinary server error nor the network error starts a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, otherErrors.size());
        assertEquals(3, otherErrors.get(0).status);
        assertEquals("order taken", otherErrors.get(0).message);
    }
}
