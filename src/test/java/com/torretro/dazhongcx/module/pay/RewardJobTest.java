package com.torretro.dazhongcx.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.order.ShowOrderActivityTest;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.WalletEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        // The push client is stopped separately from the world, so it is not left running into the
        // next test.
        DZPush.stop();
        world.close();
    }

    /** A passenger's reward is pushed to the app in the background; its notification shows the reward. */
    @Test
    public void tappingTheRewardNotificationShowsTheReward() throws Exception {
        // Brings the driver online first, so the reward push reaches a connected app.
        ShowOrderActivityTest.online(world, world.backend.store().drivers.get(DriverWorld.PHONE));
        WalletEndpoints.reward(world.backend.store(), DriverWorld.PHONE, "CZ1", 5);
        NotificationManager manager = (NotificationManager) world.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives asynchronously. The reward is expected under notification id 0.
        assertTrue(DriverWorld.await(() -> shadowOf(manager).getNotification(0) != null));
        Notification notification = shadowOf(manager).getNotification(0);

        // Sending the content intent stands in for the tap. The resulting start shows up once the
        // main looper runs.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent started = world.awaitStarted(RewardCommonActivity.class);
        RewardCommonActivity reward = Robolectric.buildActivity(RewardCommonActivity.class, started).setup().get();
        // A reward of 5 is shown as "+5".
        assertEquals("+5", ((TextView) reward.findViewById(R.id.tv_reward_money)).getText().toString());
    }
}
