package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.module.pay.InsteadRidePayActivity;
import com.torretro.dazhongcx.module.pay.SitePayActivity;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.ShadowButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        com.torrofen.push.DZPush.stop();
        world.close();
    }

    /** An order the driver has grabbed: to the passenger at 人民广场, then to 外滩. */
    public static OrderEndpoints.Order grabbed(DriverWorld world) {
        OrderEndpoints.Order o = new OrderEndpoints.Order();
        o.orderId = "CZ" + world.backend.store().nextId();
        o.passengerPhone = "13900000000";
        o.passengerName = "李女士";
        o.startPlace = "人民广场";
        o.startGps = "121.4757,31.2335";
        o.endPlace = "外滩";
        o.endGps = "121.4906,31.2397";
        o.orderStyle = "existActualOrder";
        o.createTime = System.currentTimeMillis();
        o.status = 1;
        o.driverPhone = DriverWorld.PHONE;
        world.backend.store().orders.put(o.orderId, o);
        return o;
    }

    @Test
    public void anOrderThePassengerCancelsClosesTheTrip() throws Exception {
        ShowOrderActivityTest.online(world, world.backend.store().drivers.get(DriverWorld.PHONE));
        OrderEndpoints.Order order = grabbed(world);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("rgorderId", order.orderId)).setup().get();
        assertTrue(DriverWorld.await(() -> "人民广场".equals(((TextView) navigation.findViewById(R.id.tv_address)).getText().toString())));

        world.passenger("cancel", "orderId", order.orderId, "cancelMsg", "乘客已取消订单");
        Intent alert = world.awaitStarted(OrderCancelActivity.class);
        assertEquals(order.orderId, alert.getStringExtra("rgorderId"));
        OrderCancelActivity cancelled = Robolectric.buildActivity(OrderCancelActivity.class, alert).setup().get();
        assertEquals(cancelled.getString(R.string.new_order_cancel_customer_voice),
                ((TextView) cancelled.findViewById(R.id.tv_dialog_content)).getText().toString());
        DriverWorld.tap(cancelled.findViewById(R.id.tv_dialog_sure));
        DriverWorld.pause(1);
        assertTrue(cancelled.isFinishing());
        assertTrue(DriverWorld.await(navigation::isFinishing));
    }

    @Test
    public void toThePassengerPickUpEndTheTripAndEnterTheFare() {
        HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = grabbed(world);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("rgorderId", order.orderId)).setup().get();
        TextView title = navigation.findViewById(R.id.tv_title);
        assertTrue(DriverWorld.await(() -> navigation.getString(R.string.goto_pick_up_passenger).equals(title.getText().toString())));
        assertEquals("人民广场", ((TextView) navigation.findViewById(R.id.tv_address)).getText().toString());

        ShadowButton action = navigation.findViewById(R.id.btn_get_start_address);
        DriverWorld.tap(action);
        DriverWorld.confirmDialog(navigation, "common_dialog");
        assertTrue(DriverWorld.await(() -> order.status == 11 && navigation.getString(R.string.on_the_way).equals(title.getText().toString())));
        world.at(31.2360, 121.4820); // on the way
        DriverWorld.pause(3);
        world.at(31.2397, 121.4906);
        DriverWorld.pause(3);

        DriverWorld.tap(action);
        DriverWorld.confirmDialog(navigation, "common_dialog");
        Intent tourEnd = world.awaitStarted(TourEndActivity.class);
        assertEquals(15, order.status);
        assertEquals(order.orderId, tourEnd.getStringExtra("order_id"));
        // the trip's track, recorded from pick-up to the end, is uploaded
        assertTrue(DriverWorld.await(() -> world.backend.store().files.keySet().stream().anyMatch(k -> k.endsWith(order.orderId + ".zip"))));

        TourEndActivity fare = Robolectric.buildActivity(TourEndActivity.class, tourEnd).setup().get();
        ((EditText) fare.findViewById(R.id.et_tourMoney)).setText("26.5");
        DriverWorld.tap(fare.findViewById(R.id.bt_onlineMoney));
        DriverWorld.confirmDialog(fare, "tour_end");
        assertTrue(DriverWorld.await(() -> order.fare == 26.5));
    }

    @Test
    public void aShortArrivalTipIsShownPlain() {
        HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = grabbed(world);
        order.arriveTips = "即将到达";
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("rgorderId", order.orderId)).setup().get();
        TextView warn = navigation.findViewById(R.id.txt_order_time_warn);
        assertTrue(DriverWorld.await(() -> "即将到达".equals(warn.getText().toString())));
    }

    @Test
    public void openedWithoutAnOrderIdTheScreenCloses() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("isRealTimeOrder", true)).setup().get();
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void closingTheScreenStopsItsCompass() {
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("rgorderId", grabbed(world).orderId)).setup();
        SensorManager sensors = (SensorManager) navigation.get().getSystemService(Context.SENSOR_SERVICE);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        navigation.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** An order called for a rider who pays, and a site order: each trip ends in its own pay screen. */
    @Test
    public void ordersCalledForARiderOrFromASiteEndInTheirPayScreens() throws Exception {
        HomeActivityTest.logIn(world);
        endTrip(InsteadRidePayActivity.class, "forPeopleCallCar", 1, "payMethod", 1, "rideManName", "张先生", "rideManPhone", "13600000000");
        endTrip(SitePayActivity.class, "orderSource", 8);
    }

    /** A passenger orders with these fields; the driver on its trip ends it, and the app opens this screen. */
    private void endTrip(Class<? extends Activity> payScreen, Object... fields) throws Exception {
        List<Object> body = new ArrayList<>(Arrays.asList("phone", "13900000000", "name", "李女士",
                "startPlace", "人民广场", "startGps", "121.4757,31.2335", "endPlace", "外滩", "endGps", "121.4906,31.2397"));
        body.addAll(Arrays.asList(fields));
        OrderEndpoints.Order order = world.backend.store().orders.get(world.passenger("order", body.toArray()).get("data").getAsString());
        order.driverPhone = DriverWorld.PHONE;
        order.status = 11;
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("rgorderId", order.orderId)).setup().get();
        TextView title = navigation.findViewById(R.id.tv_title);
        assertTrue(DriverWorld.await(() -> navigation.getString(R.string.on_the_way).equals(title.getText().toString())));
        DriverWorld.tap(navigation.findViewById(R.id.btn_get_start_address));
        DriverWorld.confirmDialog(navigation, "common_dialog");
        world.awaitStarted(payScreen);
    }
}
