package com.torretro.dazhongcx.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.poisearch.PoiSearch;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.PoiSearchItemBean;
import com.torretro.dazhongcx.module.home.HomeActivityTest;
import com.torretro.dazhongcx.module.order.OrderSettingActivity;
import com.torretro.dazhongcx.module.order.widget.SwitchBox;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {
    private DriverWorld world;

    @Before
    public void setUp() throws Exception {
        world = new DriverWorld();
    }

    @After
    public void tearDown() {
        world.close();
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    /** Turning on orders along the way: pick the route city, then an address the driver went to before. */
    @Test
    public void theDriverSetsTheRouteCityAndAddress() {
        HomeActivityTest.logIn(world);
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        PoiSearchItemBean before = JSON.parseObject(
                "{\"shortAddress\":\"福州站\",\"longitude\":119.3157,\"latitude\":26.1146}", PoiSearchItemBean.class);
        UserInfoManager.getInstance().saveAlongAddressHistory(new ArrayList<>(Collections.singletonList(before)));

        OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        SwitchBox booked = settings.findViewById(R.id.sb_in_car);
        assertTrue(DriverWorld.await(booked::isChecked)); // the settings have loaded
        DriverWorld.tap(settings.findViewById(R.id.sb_along_box));
        Intent started = world.awaitStarted(SelectAddressActivity.class);
        SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class, started).setup().get();
        TextView city = screen.findViewById(R.id.tv_city);
        assertEquals("上海市", city.getText().toString());

        DriverWorld.tap(city);
        Intent forCity = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, forCity).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_list);
        assertTrue(DriverWorld.await(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 3));
        layOut(cities);
        cities.findViewHolderForAdapterPosition(1).itemView.performClick(); // 福州, between 北京 and 上海
        shadowOf(screen).receiveResult(forCity, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("福州市", city.getText().toString());

        RecyclerView list = screen.findViewById(R.id.rv_list);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DriverWorld.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        assertTrue(DriverWorld.await(screen::isFinishing));
        assertEquals(1, driver.routeSwitch);
        assertEquals("福州站", driver.routeAddress);
        assertEquals("119.3157,26.1146", driver.routeAddressGps);
        assertEquals("2", driver.routeCityId);
    }

    /** The route address is searched by name in the route city, and the one picked is saved in the order settings. */
    @Test
    public void aSearchedAddressIsSavedAsTheRoute() {
        PoiSearch.publishPlace("上海市", "虹桥火车站", "申贵路1500号", 31.1945, 121.3203);
        PoiSearch.publishPlace("福州市", "福州火车站", "华林路502号", 26.1146, 119.3157);
        HomeActivityTest.logIn(world);
        Store.Driver driver = world.backend.store().drivers.get(DriverWorld.PHONE);
        OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        SwitchBox booked = settings.findViewById(R.id.sb_in_car);
        assertTrue(DriverWorld.await(booked::isChecked)); // the settings have loaded
        DriverWorld.tap(settings.findViewById(R.id.sb_along_box));
        SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class,
                world.awaitStarted(SelectAddressActivity.class)).setup().get();

        ((EditText) screen.findViewById(R.id.et_address)).setText("火车站");
        RecyclerView list = screen.findViewById(R.id.rv_list);
        assertTrue(DriverWorld.await(() -> list.getAdapter().getItemCount() == 1));
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DriverWorld.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        assertTrue(DriverWorld.await(screen::isFinishing));
        assertEquals("虹桥火车站", driver.routeAddress);
        assertEquals("121.3203,31.1945", driver.routeAddressGps);
        assertEquals("虹桥火车站", UserInfoManager.getInstance().getAlongAddressHistory().get(0).getShortAddress());
    }
}
