package com.torretro.dazhongcx.module.user;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.user.fragment.FrozenDetailListFragment;
import com.torretro.dazhongcx.module.wallet.WalletTestDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.WalletEndpoints;

/**
 * Setup gives 80 from the trip plus a reward of 6, and a withdrawal of 20 still being processed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private WalletTestDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new WalletTestDriver();
        driver.bindCard();
        driver.paidTrip("T1", 80);
        WalletEndpoints.reward(driver.backend.store(), WalletTestDriver.PHONE, "T1", 6);
        driver.wallet().entries.add(new WalletEndpoints.Entry("B9", "Withdrawal", "提现到中国工商银行", 20,
                "TRADING", System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void accountShowsBalanceAndCardAndDetailShowsTheBalanceAndFrozenFlows() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView bank = account.findViewById(R.id.tv_bank);
        waitFor(() -> bank.getText().toString().startsWith("中国工商银行"));
        // ¥66.00 is 80 + 6. The withdrawal of 20 that is still being processed does not lower it.
        assertTrue(((TextView) account.findViewById(R.id.tv_money)).getText().toString().startsWith("¥66.00"));
        assertTrue(account.findViewById(R.id.tv_pick).isEnabled());

        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        RecyclerView flow = detail.findViewById(R.id.rv_list);
        waitFor(() -> flow != null && flow.getAdapter() != null && flow.getAdapter().getItemCount() >= 2);
        // Measure and layout are needed before rows exist as children; without them getChildAt
        // returns null.
        flow.measure(0, 0);
        flow.layout(0, 0, 1080, 1920);
        // Row 0 is the withdrawal of 20 and row 1 is the reward of 6.
        assertEquals("-20.00", ((TextView) flow.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("+6.00", ((TextView) flow.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());

        detail.findViewById(R.id.rb_frozen).performClick();
        RecyclerView frozen = frozenList(detail);
        waitFor(() -> frozen.getAdapter() != null && frozen.getAdapter().getItemCount() >= 1);
        frozen.measure(0, 0);
        frozen.layout(0, 0, 1080, 1920);
        // Only the first four characters are compared, so whatever follows the label is ignored.
        assertEquals("提现冻结", ((TextView) frozen.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().substring(0, 4));
    }

    /**
     * The frozen tab's fragment is attached after the click, so this waits until its view exists.
     */
    private static RecyclerView frozenList(AccountDetailActivity detail) {
        waitFor(() -> find(detail) != null);
        return find(detail);
    }

    /**
     * Returns null until a FrozenDetailListFragment with a created view is attached.
     */
    private static RecyclerView find(AccountDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrozenDetailListFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }
}
