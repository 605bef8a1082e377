package com.torretro.dazhongcx.module.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.SelectCityItemBean;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.BackendRule;
import com.torretro.dazhongcx.module.login.LoginTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void picksOneOfTheServersRouteCities() throws Exception {
        // One recent route city gives the list an extra first row above the full list.
        LoginTest.driver(server.backend.store(), "13900000051", "secret1", 0).recentRouteCities.add("2");
        LoginTest.login("13900000051", "secret1");
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());

        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Four rows: the recent-cities row plus the three cities.
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The list has to be measured and laid out before it creates view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 holds the recent cities; the full list follows in index order: 北京 (B), 福州 (F), 上海 (S).
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SelectCityItemBean city = shadowOf(activity).getResultIntent().getParcelableExtra("select_city");
        assertEquals("上海市", city.getCity());
        // 上海市 comes back as the parcelable "select_city" extra, with id "3".
        assertEquals("3", city.getCityId());
    }
}
