package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.module.order.widget.SwitchBox;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderSettingActivityTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        world.close();
    }

    @Test
    public void theDriverLimitsTheOrderDistanceAndStopsBookedOrders() {
        HomeActivityTest.logIn(world);
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        SwitchBox distance = settings.findViewById(R.id.sb_order_distance);
        SwitchBox booked = settings.findViewById(R.id.sb_in_car);
        // The booked-orders switch starts on, and the distance range stays hidden while its switch
        // is off.
        assertTrue(DriverWorld.await(() -> booked.isChecked()));
        assertEquals(View.GONE, settings.findViewById(R.id.sv_distance).getVisibility());

        // Each switch change is sent to the backend. Turning on the distance limit sets
        // rangeSwitch to 1 and shows the range.
        distance.performClick();
        assertTrue(DriverWorld.await(() -> driver.rangeSwitch == 1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sv_distance).getVisibility());

        booked.performClick();
        // Turning the booked switch off stores onBookType 0.
        assertTrue(DriverWorld.await(() -> driver.onBookType == 0));
    }
}
