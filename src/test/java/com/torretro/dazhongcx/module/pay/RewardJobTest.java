package com.torretro.dazhongcx.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.RewardNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    @Test
    public void tappingTheRewardNotificationShowsTheReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RewardNotification.showRewardNotification(app, "乘客向您打赏", "5", "打赏", R.drawable.amap_navi_landfront_88);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        RewardCommonActivity reward = Robolectric.buildActivity(RewardCommonActivity.class, started).setup().get();
        assertEquals("+5", ((TextView) reward.findViewById(R.id.tv_reward_money)).getText().toString());
    }
}
