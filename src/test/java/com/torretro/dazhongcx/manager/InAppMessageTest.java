package com.torretro.dazhongcx.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.module.settings.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {
    /**
     * Timers on the computation scheduler move only when the test advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Must be installed before any timer is created. Timers made earlier would run on real
        // time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later tests are not left on this clock.
        RxJavaPlugins.reset();
    }

    private static MessageListEntity.MessageEntity message(int status, int showTimes) {
        MessageListEntity.MessageEntity m = new MessageListEntity.MessageEntity();
        m.setContent("前方道路施工，请绕行");
        m.setStatus(status);
        m.setShowTimes(showTimes);
        return m;
    }

    /**
     * Advancing fires the due timer ticks; the idle then runs what they posted to the main thread,
     * such as a toast.
     */
    private void minutePasses() {
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anImportantMessageIsShownAgainEachMinuteWhileItsTimesLast() {
        // Status 2 with showTimes 2 is shown at once and once more a minute later. The third
        // minute shows nothing, leaving two toasts.
        NotifiManager.getInstance().show2(message(2, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(NotifiManager.getInstance().getShowDot());

        minutePasses();
        assertEquals(2, ShadowToast.shownToastCount());
        minutePasses();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anOrdinaryMessageIsShownOnce() {
        // Status 1 is shown a single time even though showTimes is 3.
        NotifiManager.getInstance().show2(message(1, 3));
        shadowOf(Looper.getMainLooper()).idle();
        minutePasses();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theMessageDialogShowsTheTextAndClosesItselfAfterThreeSeconds() {
        Activity activity = Robolectric.setupActivity(SettingActivity.class);
        NotificationDialogFragment dialog = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("messageEntity", message(2, 1));
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "message");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("前方道路施工，请绕行",
                ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());

        // The dialog's close timer runs on the same test clock, so three seconds must be advanced.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
