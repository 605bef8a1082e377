package com.torretro.dazhongcx.module.wallet;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.module.wallet.presenter.BillListPresenter;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.WalletEndpoints;

/** The bill list's month and type filters, as the bill list screens send them. */
@RunWith(RobolectricTestRunner.class)
public class BillFilterTest implements BillListContract.View {
    private WalletTestDriver driver;
    private BillListPresenter presenter;
    private BillListBean loaded;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        driver = new WalletTestDriver();
        driver.paidTrip("T1", 30);
        driver.paidTrip("T2", 40);
        // Two fares plus a reward on T2 give three bill entries.
        WalletEndpoints.reward(driver.backend.store(), WalletTestDriver.PHONE, "T2", 5);
        // the first trip was last year
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Entry 0 is T1's income, the first one added, moved back a year.
        driver.wallet().entries.get(0).time = lastYear.getTimeInMillis();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new BillListPresenter(activity);
        presenter.attachView(this);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private List<String> load(BillListRequest request) {
        // Cleared so the wait below sees this call's answer and not the previous one.
        loaded = null;
        // Page 1 of the list.
        presenter.loadBills(1, request);
        waitFor(() -> loaded != null);
        List<String> names = new ArrayList<>();
        for (BillItemBean bill : loaded.getBills()) {
            names.add(bill.getCategory() + ":" + bill.getOrderId());
        }
        return names;
    }

    @Test
    public void billsFilterByMonthAndByType() {
        Calendar now = Calendar.getInstance();
        BillListRequest request = new BillListRequest();
        // With no filter, the bills come newest first.
        assertEquals(Arrays.asList("Reward:T2", "InCome:T2", "InCome:T1"), load(request));

        request.setYear(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0 but the request counts months from 1, so March is 2 + 1 =
        // 3.
        request.setMonth(now.get(Calendar.MONTH) + 1);
        assertEquals(Arrays.asList("Reward:T2", "InCome:T2"), load(request));

        // Category names match those returned by getCategory().
        request.setCategories(new ArrayList<>(Arrays.asList("InCome")));
        assertEquals(Arrays.asList("InCome:T2"), load(request));

        request.setYear(now.get(Calendar.YEAR) - 1);
        // A year with no month covers the whole year, which holds only T1.
        request.setMonth(null);
        assertEquals(Arrays.asList("InCome:T1"), load(request));
    }

    @Test
    public void pagesGoOnFromTheNextOffset() {
        BillListRequest request = new BillListRequest();
        // A limit of 2 on three bills leaves 1.
        request.setLimit(2);
        assertEquals(2, load(request).size());
        assertEquals(1, loaded.getLeft());
        // The next page starts at the offset the last answer returned.
        request.setOffset(loaded.getNextOffset());
        assertEquals(Arrays.asList("InCome:T1"), load(request));
        assertEquals(0, loaded.getLeft());
    }

    @Test
    public void aTypePickedInThePopupFiltersTheBillList() {
        IncomeListActivity screen = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
        RecyclerView bills = screen.findViewById(R.id.rv_recyclerivew);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 3);

        screen.findViewById(R.id.ll_change_status).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup tags = popup.getContentView().findViewById(R.id.flow_layout);
        // Child 3 is the reward tag, so this depends on the order of the tags in the popup.
        tags.getChildAt(3).performClick(); // 奖励
        waitFor(() -> bills.getAdapter().getItemCount() == 1);
        assertEquals("奖励", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
    }

    @Override
    public void onBillsLoaded(int offset, BillListBean billList) {
        loaded = billList;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onBillsError(int offset, ApiException exception) {
        // Any load error fails the test.
        throw new AssertionError(exception.message);
    }
}
