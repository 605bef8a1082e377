package com.torretro.dazhongcx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void aFinishedOrderIsInTheHistoryWithItsDetail() {
        HomeActivityTest.logIn(world);
        OrderEndpoints.Order order = NavigationActivityTest.grabbed(world);
        order.status = 2;
        order.fare = 26.5;

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        DriverWorld.tap(list.findViewById(R.id.rl_finished));
        android.app.Fragment finished = null;
        for (android.app.Fragment f : list.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                finished = f;
            }
        }
        ListView rows = ((PullToRefreshListView) finished.getView().findViewById(R.id.lv)).getRefreshableView();
        assertTrue(DriverWorld.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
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
}
