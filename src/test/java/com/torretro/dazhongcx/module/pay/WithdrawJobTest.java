package com.torretro.dazhongcx.module.pay;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.PHONE;
import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.wallet.WalletTestDriver;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;
import com.torretro.dazhongcx.module.wallet.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Every test starts with a bound card and two paid trips, giving a balance of 300 + 260 = 560.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {
    private WalletTestDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new WalletTestDriver();
        driver.bindCard();
        driver.paidTrip("T1", 300);
        driver.paidTrip("T2", 260);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The code screen for an amount, once the SMS code has been sent; returns the code. */
    private AuthActivity auth(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("param_with_draw_size", amount);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // The wait ensures the code has been sent before any test reads it from the store.
        waitFor(() -> driver.backend.store().smsCodes.containsKey(PHONE));
        return activity;
    }

    /**
     * Types the code and taps commit. The server's answer arrives asynchronously, so callers wait
     * for it.
     */
    private void commit(AuthActivity activity, String code) {
        ((TextView) activity.findViewById(R.id.pv_code)).setText(code);
        WalletTestDriver.tap(activity.findViewById(R.id.tv_commit));
    }

    @Test
    public void withdrawPartOfTheBalanceWithTheSmsCode() {
        ActivityController<MyWalletActivity> walletScreen = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = walletScreen.get();
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        // 560.00 is 300 + 260 from the two trips in setUp.
        waitFor(() -> "560.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.tv_wallet_withdraw).performClick();
        Intent toWithdraw = shadowOf(wallet).getNextStartedActivity();
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, toWithdraw).setup().get();
        TextView money = withdraw.findViewById(R.id.tv_money);
        // The withdraw screen offers ¥500.00 out of the 560.00 balance, and that is the amount
        // withdrawn here.
        waitFor(() -> "¥500.00".equals(money.getText().toString()));
        assertEquals("6222********0000", ((TextView) withdraw.findViewById(R.id.tv_number)).getText().toString());

        WalletTestDriver.tap(withdraw.findViewById(R.id.tv_next));
        Intent toAuth = shadowOf(withdraw).getNextStartedActivity();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, toAuth).setup().get();
        waitFor(() -> driver.backend.store().smsCodes.containsKey(PHONE));
        commit(auth, driver.backend.store().smsCodes.get(PHONE));
        // The dialog appears only after the server accepts the code. Confirming it is what sets
        // RESULT_OK.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // back on the wallet: the balance less the withdrawal, which is frozen and on the bill list
        walletScreen.pause().resume();
        // The pause and resume above make the wallet reload. 560 − 500 leaves 60.00, and the 500
        // is counted as frozen.
        waitFor(() -> "60.00".equals(balance.getText().toString()));
        assertEquals(500, driver.wallet().frozen(), 0.001);
        IncomeListActivity list = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
        RecyclerView bills = list.findViewById(R.id.rv_recyclerivew);
        // Three bills are expected: the two trips and the withdrawal. Measure and layout are
        // needed before rows exist as children; without them getChildAt returns null.
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 3);
        bills.measure(0, 0);
        bills.layout(0, 0, 1080, 1920);
        assertEquals("处理中", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_bill_status)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        AuthActivity auth = auth("100.0");
        String code = driver.backend.store().smsCodes.get(PHONE);
        // Picks a code that is certain to differ from the one actually sent.
        commit(auth, "0000".equals(code) ? "1111" : "0000");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the balance at 560 and the screen open.
        assertEquals(560, driver.wallet().balance(), 0.001);
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        // 600 is above the 560 balance, so the withdrawal is refused even with the right code.
        AuthActivity auth = auth("600.0");
        commit(auth, driver.backend.store().smsCodes.get(PHONE));
        waitFor(() -> "提现金额超出账户余额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(560, driver.wallet().balance(), 0.001);
    }
}
