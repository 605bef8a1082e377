package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.utils.DataUtils;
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

    /** A booked order the driver took is due soon: the reminder opens, and "check" goes to its navigation and detail. */
    @Test
    public void theReminderOfABookedOrderLeadsToItsNavigation() throws Exception {
        // Going fully online lets the passenger's order reach the app as a pushed offer.
        ShowOrderActivityTest.online(world, world.backend.store().drivers.get(DriverWorld.PHONE));
        // The running-task list reports HomeActivity at the top, so any check of the front task
        // sees the app there.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(world.app, HomeActivity.class);
        shadowOf(world.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));

        // Booked 20 minutes ahead: 20 * 60 * 1000 = 1,200,000 ms from now.
        long bookDate = System.currentTimeMillis() + 20 * 60 * 1000;
        JsonObject placed = world.passenger("order", "phone", "13900000000", "name", "李女士",
                "startPlace", "人民广场", "startGps", "121.4757,31.2335", "endPlace", "虹桥机场", "endGps", "121.3364,31.1979",
                "bookDate", bookDate);
        String orderId = placed.get("data").getAsString();
        ShowOrderActivity offer = Robolectric.buildActivity(ShowOrderActivity.class, world.awaitStarted(ShowOrderActivity.class)).setup().get();
        DriverWorld.tap(offer.findViewById(R.id.rl_show_grab));

        Intent reminder = world.awaitStarted(AppointmentDialogActivity.class);
        // The reminder carries the order under "rgorderId", not "orderId".
        assertEquals(orderId, reminder.getStringExtra("rgorderId"));
        AppointmentDialogActivity dialog = Robolectric.buildActivity(AppointmentDialogActivity.class, reminder).setup().get();
        DriverWorld.tap(dialog.findViewById(R.id.tv_appointmentPo));
        Intent trip = world.awaitStarted(NavigationActivity.class);
        assertEquals(orderId, trip.getStringExtra("rgorderId"));
        // The reminder closes itself once "check" has opened the trip.
        assertEquals(true, dialog.isFinishing());
        // the booked order's detail (its book date in ms) is read: the trip and the detail stay open
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, trip).setup().get();
        assertTrue(DriverWorld.await(() -> "人民广场".equals(((TextView) navigation.findViewById(R.id.tv_address)).getText().toString())));
        // Built from the same trip intent, so the detail reads the same "rgorderId".
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, trip).setup().get();
        // Compared with DataUtils.formatDate of the same millisecond value, so the test does not
        // fix the date format.
        assertTrue(DriverWorld.await(() -> DataUtils.formatDate(bookDate).equals(((TextView) detail.findViewById(R.id.tv_new_detail_date)).getText().toString())));
        assertFalse(navigation.isFinishing() || detail.isFinishing());
    }
}
