package com.torretro.dazhongcx.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.testing.DriverWorld;
import com.torretro.dazhongcx.widget.ShadowButton;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        world.close();
    }

    /** Logs in through the login screen and opens the home screen it leads to. */
    public static HomeActivity logIn(DriverWorld world) {
        // Robolectric only records the intent a screen starts and does not open the next screen,
        // so the home screen is built here from the intent the login screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(DriverWorld.PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(DriverWorld.PASSWORD);
        DriverWorld.tap(login.findViewById(R.id.tv_login));
        Intent home = world.awaitStarted(HomeActivity.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The home screen's data arrives later through the looper; returning before the start
        // button shows would hand callers a screen still in its first state.
        DriverWorld.await(() -> controller.get().findViewById(R.id.tv_start).getVisibility() == View.VISIBLE);
        return controller.get();
    }

    @Test
    public void goingOnlineAndOffline() {
        HomeActivity home = logIn(world);
        ShadowButton start = home.findViewById(R.id.tv_start);
        // This is the backend's own record, read by reference, so the awaits below see its isWork
        // change as the backend applies it.
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(home.getString(R.string.home_out), start.getText());
        // the home info fills the side menu
        assertEquals("王师傅", ((android.widget.TextView) home.findViewById(R.id.tv_name)).getText().toString());

        DriverWorld.tap(start);
        // Both the backend state and the button label must change; either alone does not pass.
        assertTrue(DriverWorld.await(() -> driver.isWork == 1 && home.getString(R.string.home_close).equals(start.getText())));

        DriverWorld.pause(2);
        DriverWorld.tap(start);
        // Going offline asks for confirmation first, so the offline state is only awaited after
        // the dialog is confirmed.
        DriverWorld.confirmDialog(home, "common_dialog");
        assertTrue(DriverWorld.await(() -> driver.isWork == 0 && home.getString(R.string.home_out).equals(start.getText())));
    }

    @Test
    public void anOrderUnderWayIsResumedFromTheHomeList() {
        // The order is grabbed and its status set before logging in, so the list the home screen
        // loads already carries it.
        backend.OrderEndpoints.Order order = com.torretro.dazhongcx.module.order.NavigationActivityTest.grabbed(world);
        order.status = 11;
        HomeActivity home = logIn(world);
        android.widget.ListView list = ((com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView)
                home.findViewById(R.id.ptl_listview)).getRefreshableView();
        // More than one row is required; the loop below skips rows that have no start-address
        // field until it reaches the order row.
        assertTrue(DriverWorld.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        View row = null;
        for (int i = 0; row == null || row.findViewById(R.id.tv_home_order_start) == null; i++) {
            row = list.getAdapter().getView(i, null, list);
        }
        assertEquals("人民广场", ((android.widget.TextView) row.findViewById(R.id.tv_home_order_start)).getText().toString());

        DriverWorld.tap(row);
        Intent navigation = world.awaitStarted(com.torretro.dazhongcx.module.order.NavigationActivity.class);
        // The navigation screen receives the order id under the "rgorderId" extra.
        assertEquals(order.orderId, navigation.getStringExtra("rgorderId"));
    }
}
