package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.service.ChuZuService;
import com.torretro.dazhongcx.service.ScreenService;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.OrderEndpoints;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ShowOrderActivityTest {
    private DriverWorld world;
    private Store.Driver driver;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
        driver = world.backend.store().drivers.get(DriverWorld.PHONE);
    }

    @After
    public void tearDown() {
        DZPush.stop();
        world.close();
    }

    /** Logs in, goes to work, and lets the app's work service connect to the push channel. */
    public static void online(DriverWorld world, Store.Driver driver) {
        HomeActivity home = HomeActivityTest.logIn(world);
        DriverWorld.tap(home.findViewById(R.id.tv_start));
        assertTrue(DriverWorld.await(() -> driver.isWork == 1));
        Robolectric.buildService(ChuZuService.class).create();
        assertTrue(DriverWorld.await(() -> driver.clientId != null && DZPush.getMqttConnectStatus() == 2));
        DriverWorld.pause(1); // the subscription goes out after the connection
    }

    /** A passenger places an order; the app is pushed it and shows it. */
    static ShowOrderActivity offered(DriverWorld world, String from, String to) throws Exception {
        JsonObject placed = world.passenger("order", "phone", "13900000000", "name", "李女士",
                "startPlace", from, "startGps", "121.4757,31.2335", "endPlace", to, "endGps", "121.4906,31.2397");
        Intent shown = world.awaitStarted(ShowOrderActivity.class);
        assertEquals(placed.get("data").getAsString(), shown.getStringExtra("orderId"));
        return Robolectric.buildActivity(ShowOrderActivity.class, shown).setup().get();
    }

    @Test
    public void ordersArePushedRejectedAndGrabbed() throws Exception {
        online(world, driver);

        ShowOrderActivity first = offered(world, "静安寺", "徐家汇");
        String firstId = first.getIntent().getStringExtra("orderId");
        DriverWorld.tap(first.findViewById(R.id.iv_show_delete));
        assertTrue(DriverWorld.await(first::isFinishing));
        // Rejecting records this phone in the order's rejectedBy.
        assertTrue(world.backend.store().orders.get(firstId).rejectedBy.contains(DriverWorld.PHONE));

        world.at(31.2304, 121.4737); // 0.4 km from the pick-up
        // Waits for the backend to hold the new fix before the order is placed, so the offer's
        // distance is measured from it.
        assertTrue(DriverWorld.await(() -> driver.lat == 31.2304));
        ShowOrderActivity second = offered(world, "人民广场", "外滩");
        String secondId = second.getIntent().getStringExtra("orderId");
        assertEquals("人民广场", ((TextView) second.findViewById(R.id.tv_startPlace)).getText().toString());
        assertEquals("0.4", ((TextView) second.findViewById(R.id.tv_show_distance)).getText().toString());
        DriverWorld.tap(second.findViewById(R.id.rl_show_grab));
        Intent navigation = world.awaitStarted(NavigationActivity.class);
        assertEquals(secondId, navigation.getStringExtra("rgorderId"));
        OrderEndpoints.Order order = world.backend.store().orders.get(secondId);
        assertEquals(DriverWorld.PHONE, order.driverPhone);
        // A grab sets the driver's phone and status 1 on the order.
        assertEquals(1, order.status);
    }

    @Test
    public void grabbingAnOrderAnotherDriverTookShowsTheAppsMessage() throws Exception {
        online(world, driver);
        ShowOrderActivity shown = offered(world, "人民广场", "外滩");
        OrderEndpoints.Order order = world.backend.store().orders.get(shown.getIntent().getStringExtra("orderId"));
        // Another driver already holds the order, so the grab must fail. The offer stays open for
        // a retry.
        order.status = 1;
        order.driverPhone = "13700000000";

        DriverWorld.tap(shown.findViewById(R.id.rl_show_grab));
        assertTrue(DriverWorld.await(() -> ShadowToast.showedToast(shown.getString(R.string.grab_failed_and_retry))));
        assertTrue(!shown.isFinishing());
    }

    @Test
    public void anAssignedOrderIsShownForItsGrabTimeAndItsResultFetched() throws Exception {
        online(world, driver);
        world.passenger("order", "phone", "13900000000", "name", "李女士", "startPlace", "人民广场",
                "startGps", "121.4757,31.2335", "endPlace", "外滩", "endGps", "121.4906,31.2397", "dispatchMode", 8);
        Intent shown = world.awaitStarted(ShowOrderActivity.class);
        // The dispatchMode sent with the order arrives unchanged in the offer's intent.
        assertEquals(8, shown.getIntExtra("dispatchMode", -1));
        ShowOrderActivity screen = Robolectric.buildActivity(ShowOrderActivity.class, shown).setup().get();
        DriverWorld.pause(1);
        assertTrue(!screen.isFinishing());
        assertTrue(((TextView) screen.findViewById(R.id.tv_show_seconds)).getText().toString().endsWith("抢单"));

        // the driver bids; when the grab time is up the app asks for the result and goes to the passenger
        DriverWorld.tap(screen.findViewById(R.id.rl_show_grab));
        // Main-looper time is advanced 15 s and then 4 s more, 19 s in all, before the navigation
        // screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown.getStringExtra("orderId"), world.awaitStarted(NavigationActivity.class).getStringExtra("rgorderId"));
    }

    /** An offer wakes the phone: home starts the screen service, which takes a wake lock. */
    @Test
    public void anOfferWakesTheScreen() throws Exception {
        online(world, driver);
        offered(world, "人民广场", "外滩");
        Intent service;
        // Skips other started services. service ends null if ScreenService was never started.
        do {
            service = shadowOf(world.app).getNextStartedService();
        } while (service != null && !ScreenService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        // Runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ScreenService.class, service).create().startCommand(0, 1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
