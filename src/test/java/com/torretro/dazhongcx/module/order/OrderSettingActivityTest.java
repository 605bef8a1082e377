package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        assertTrue(DriverWorld.await(() -> booked.isChecked()));
        assertEquals(View.GONE, settings.findViewById(R.id.sv_distance).getVisibility());

        distance.performClick();
        assertTrue(DriverWorld.await(() -> driver.rangeSwitch == 1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sv_distance).getVisibility());

        booked.performClick();
        assertTrue(DriverWorld.await(() -> driver.onBookType == 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSwitchCheckedInItsLayoutIsDrawnOn() {
        SwitchBox box = new SwitchBox(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build());
        DriverWorld.pause(1);
        Drawable drawable = box.getButtonDrawable();
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(w - h / 2, h / 2)); // the thumb sits at the right end
    }
}
