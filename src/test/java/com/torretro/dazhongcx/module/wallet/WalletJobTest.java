package com.torretro.dazhongcx.module.wallet;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.wallet.ui.ComingAmountActivity;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;
import com.torretro.dazhongcx.module.wallet.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.WalletEndpoints;
import com.ixdevan.module.base.component.DZRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    private WalletTestDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new WalletTestDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void walletAndBillListShowTwoPaidTripsWithTheirTotal() {
        driver.paidTrip("T1001", 35.5);
        driver.paidTrip("T1002", 48);

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        waitFor(() -> "83.50".equals(balance.getText().toString()));
        // the preview holds as many bills as fit; with bills there is no empty view
        waitFor(() -> wallet.findViewById(R.id.fl_wallet_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.include_empty).getVisibility());

        IncomeListActivity list = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
        RecyclerView bills = list.findViewById(R.id.rv_recyclerivew);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 1920);
        TextView newest = bills.getChildAt(0).findViewById(R.id.tv_bill_price);
        assertEquals("+48", newest.getText().toString());
    }

    @Test
    public void incomingShowsTheFaresNotPaidYet() {
        driver.paidTrip("T1001", 35.5);
        WalletEndpoints.fare(driver.backend.store(), WalletTestDriver.PHONE, "T1002", 48);

        ComingAmountActivity coming = Robolectric.buildActivity(ComingAmountActivity.class).setup().get();
        RecyclerView bills = coming.findViewById(R.id.rv_recyclerivew);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1);
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 1920);
        assertEquals("入账中", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_bill_status)).getText().toString());
    }

    @Test
    public void pullingTheWalletDownShowsTheNewBalance() {
        driver.paidTrip("T1001", 35.5);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        waitFor(() -> "35.50".equals(balance.getText().toString()));

        driver.paidTrip("T1002", 48);
        ((DZRefreshLayout) wallet.findViewById(R.id.rl_refresh)).autoRefresh();
        waitFor(() -> "83.50".equals(balance.getText().toString()));
    }
}
