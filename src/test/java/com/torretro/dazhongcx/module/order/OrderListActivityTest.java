package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.module.pay.OrderPayDetailActivity;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.OrderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        world.close();
    }

    /** The finished orders' tab, shown. */
    private static ListView finished(OrderListActivity list) {
        DriverWorld.tap(list.findViewById(R.id.rl_finished));
        android.app.Fragment finished = null;
        for (android.app.Fragment f : list.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                finished = f;
            }
        }
        return ((PullToRefreshListView) finished.getView().findViewById(R.id.lv)).getRefreshableView();
    }

    private static int orders(ListView rows) {
        int n = 0;
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            n += rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_order_list) == null ? 0 : 1;
        }
        return n;
    }

    @Test
    public void theMonthPickedFiltersTheHistory() {
        HomeActivityTest.logIn(world);
        NavigationActivityTest.grabbed(world).status = 2;
        OrderEndpoints.Order earlier = NavigationActivityTest.grabbed(world);
        earlier.status = 2;
        earlier.createTime -= 62L * 24 * 3600 * 1000;
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView rows = finished(list);
        assertTrue(DriverWorld.await(() -> orders(rows) == 2));

        DriverWorld.tap(list.findViewById(R.id.ll_change_month));
        View picker = shadowOf(world.app).getLatestPopupWindow().getContentView();
        Calendar now = Calendar.getInstance();
        WheelPicker year = picker.findViewById(R.id.wheel_year_picker);
        year.scrollTo(year.getData().indexOf(now.get(Calendar.YEAR) + "年"));
        WheelPicker month = picker.findViewById(R.id.wheel_month_picker);
        month.scrollTo(month.getData().indexOf((now.get(Calendar.MONTH) + 1) + "月"));
        DriverWorld.tap(picker.findViewById(R.id.tv_confirm));
        assertTrue(DriverWorld.await(() -> orders(rows) == 1));
    }

    @Test
    public void aFinishedOrderIsInTheHistoryWithItsDetail() {
        HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = NavigationActivityTest.grabbed(world);
        order.status = 2;
        order.fare = 26.5;

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView rows = finished(list);
        assertTrue(DriverWorld.await(() -> orders(rows) > 0));
        View row = null;
        for (int i = 0; row == null || row.findViewById(R.id.item_order_list) == null; i++) {
            row = rows.getAdapter().getView(i, null, rows); // past the list's header rows
        }
        assertEquals("人民广场", ((TextView) row.findViewById(R.id.img_order_list_up_address)).getText().toString());

        DriverWorld.tap(row.findViewById(R.id.item_order_list));
        Intent detail = world.awaitStarted(OrderDetailActivity.class);
        assertEquals(order.orderId, detail.getStringExtra("rgorderId"));
        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TextView end = shown.findViewById(R.id.tv_new_detail_endPlace);
        assertTrue(DriverWorld.await(() -> "外滩".equals(end.getText().toString())));
        assertTrue(((TextView) shown.findViewById(R.id.tv_new_detail_money)).getText().toString().contains("26.5"));
    }

    /** A paid order with tips whose paid amount is less than its total: the pay detail shows the same total. */
    @Test
    public void thePayDetailShowsTheTotalOfTheDetail() {
        HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = NavigationActivityTest.grabbed(world);
        order.status = 2;
        order.fare = 30;
        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("rgorderId", order.orderId)).setup().get();
        TextView money = shown.findViewById(R.id.tv_new_detail_money);
        assertTrue(DriverWorld.await(() -> money.getText().toString().contains("30")));
        shown.showOrderDetail(new Gson().fromJson(
                "{\"status\":2,\"totalPrice\":30,\"actualPrice\":25,\"tipsMoney\":5}", OrderDetailEntity.class));

        DriverWorld.tap(shown.findViewById(R.id.rl_pay_detail));
        OrderPayDetailActivity detail = Robolectric.buildActivity(OrderPayDetailActivity.class,
                world.awaitStarted(OrderPayDetailActivity.class)).setup().get();
        assertEquals(money.getText().toString(), ((TextView) detail.findViewById(R.id.tv_new_pay_money)).getText().toString());
    }
}
