package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.pay.NewPayedDialogActivity;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.ShadowButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TourEndActivityTest {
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

    @Test
    public void thePassengerPaysTheFareTheDriverEntered() throws Exception {
        ShowOrderActivityTest.online(world, world.backend.store().drivers.get(DriverWorld.PHONE));
        OrderEndpoints.Order order = NavigationActivityTest.grabbed(world);
        // Status 15 is what ending the trip leaves, as NavigationActivityTest asserts.
        order.status = 15;
        TourEndActivity fare = Robolectric.buildActivity(TourEndActivity.class,
                new Intent().putExtra("order_id", order.orderId)).setup().get();

        ((EditText) fare.findViewById(R.id.et_tourMoney)).setText("0");
        DriverWorld.tap(fare.findViewById(R.id.bt_onlineMoney));
        assertEquals(0.0, order.fare, 0);

        ((EditText) fare.findViewById(R.id.et_tourMoney)).setText("42");
        DriverWorld.tap(fare.findViewById(R.id.bt_onlineMoney));
        // A real amount needs confirming in the "tour_end" dialog. The button's text then turns to
        // waiting for payment.
        DriverWorld.confirmDialog(fare, "tour_end");
        ShadowButton pay = fare.findViewById(R.id.bt_onlineMoney);
        assertTrue(DriverWorld.await(() -> order.fare == 42 && "等待乘客支付".equals(pay.getText())));

        // The passenger's payment opens the paid dialog for this order and moves it to status 2.
        world.passenger("pay", "orderId", order.orderId);
        Intent paid = world.awaitStarted(NewPayedDialogActivity.class);
        assertEquals(order.orderId, paid.getStringExtra("rgorderId"));
        assertEquals(2, order.status);
    }
}
