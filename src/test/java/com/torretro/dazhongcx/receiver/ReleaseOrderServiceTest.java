package com.torretro.dazhongcx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.module.order.NavigationActivityTest;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OrderEndpoints;

/** The server's clock, read from each answer, releases a trip whose payment is overdue. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseOrderServiceTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        world.close();
    }

    /** The driver entered the fare this many minutes ago; the app then talks to the server. */
    private String waitedAndAsked(HomeActivity home, String orderId, int minutes) {
        SharePreferencesManager prefs = SharePreferencesManager.getInstance();
        prefs.saveString("key_wait_pay_order_time_id", orderId);
        // The long literal avoids int overflow. For example, 11 minutes is 660,000 ms before now.
        prefs.saveString("key_wait_pay_order_time", String.valueOf(System.currentTimeMillis() - minutes * 60_000L));
        // Cleared so that the next started service is the one this refresh starts.
        shadowOf(world.app).clearStartedServices();
        ((PullToRefreshListView) home.findViewById(R.id.ptl_listview)).setRefreshing(); // the driver pulls the list
        final Intent[] started = new Intent[1];
        assertTrue(DriverWorld.await(() -> (started[0] = shadowOf(world.app).getNextStartedService()) != null));
        assertEquals(ReleaseOrderService.class.getName(), started[0].getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built and started here.
        Robolectric.buildService(ReleaseOrderService.class, started[0]).create().startCommand(0, 1);
        DriverWorld.pause(1);
        // Waits on a condition that never holds, giving the service's call about a second to come
        // back.
        DriverWorld.await(() -> false, 1000);
        return prefs.readString("key_wait_pay_order_time_id");
    }

    @Test
    public void anUnpaidTripIsReleasedOnlyAfterTheWait() {
        HomeActivity home = HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = NavigationActivityTest.grabbed(world);
        order.status = 15;
        order.fare = 30;

        assertEquals(order.orderId, waitedAndAsked(home, order.orderId, 5));
        // Five minutes keeps the order waiting, while eleven minutes releases it.
        assertEquals("", waitedAndAsked(home, order.orderId, 11));
    }
}
