package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppointmentDialogActivityTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        DZPush.stop();
        world.close();
    }

    /** A booked order the driver took is due soon: the reminder opens, and "check" goes to navigation. */
    @Test
    public void theReminderOfABookedOrderLeadsToItsNavigation() throws Exception {
        ShowOrderActivityTest.online(world, world.backend.store().drivers.get(DriverWorld.PHONE));
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(world.app, HomeActivity.class);
        shadowOf(world.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));

        JsonObject placed = world.passenger("order", "phone", "13900000000", "name", "李女士",
                "startPlace", "人民广场", "startGps", "121.4757,31.2335", "endPlace", "虹桥机场", "endGps", "121.3364,31.1979",
                "bookDate", System.currentTimeMillis() + 20 * 60 * 1000);
        String orderId = placed.get("data").getAsString();
        ShowOrderActivity offer = Robolectric.buildActivity(ShowOrderActivity.class, world.awaitStarted(ShowOrderActivity.class)).setup().get();
        DriverWorld.tap(offer.findViewById(R.id.rl_show_grab));

        Intent reminder = world.awaitStarted(AppointmentDialogActivity.class);
        assertEquals(orderId, reminder.getStringExtra("rgorderId"));
        AppointmentDialogActivity dialog = Robolectric.buildActivity(AppointmentDialogActivity.class, reminder).setup().get();
        DriverWorld.tap(dialog.findViewById(R.id.tv_appointmentPo));
        assertEquals(orderId, world.awaitStarted(NavigationActivity.class).getStringExtra("rgorderId"));
        assertEquals(true, dialog.isFinishing());
    }
}
