package com.torretro.dazhongcx.module.pay;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.wallet.WalletTestDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WalletEndpoints;

/**
 * Every test gets a new WalletTestDriver in setUp and stops it in tearDown, so wallet state never
 * carries over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {
    private WalletTestDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new WalletTestDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Opens the bind screen, types the number and taps commit. The enabled check comes first, so a
     * disabled button fails here instead of as a later timeout.
     */
    private BindBankCardActivity bind(String number) {
        BindBankCardActivity activity = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        assertTrue(activity.findViewById(R.id.tv_commit).isEnabled());
        WalletTestDriver.tap(activity.findViewById(R.id.tv_commit));
        return activity;
    }

    /**
     * Unbinds the card that is on the driver's wallet at call time. The dialog click only sends
     * the request, so callers must still wait for the server's answer.
     */
    private UnbindBankCardActivity unbind() {
        Intent intent = new Intent().putExtra("param_bank_card_number", driver.wallet().cardNumber);
        UnbindBankCardActivity activity = Robolectric.buildActivity(UnbindBankCardActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog's "cancel" slot is the unbind button
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        return activity;
    }

    @Test
    public void bindThenUnbindTheCard() {
        // The number is typed with spaces and expected back without them. The bank name comes from
        // the server, not from the screen.
        BindBankCardActivity bound = bind("6217 0012 3456 7890 122");
        waitFor(bound::isFinishing);
        assertEquals("6217001234567890122", driver.wallet().cardNumber);
        assertEquals("中国建设银行", driver.wallet().bankName);

        UnbindBankCardActivity unbound = unbind();
        waitFor(unbound::isFinishing);
        assertNull(driver.wallet().cardNumber);
    }

    @Test
    public void aWrongCardNumberShowsTheServersReasonAndBindsNothing() {
        // When the server refuses the number, commit ends up disabled and no card is stored.
        BindBankCardActivity activity = bind("6217001234567890123");
        TextView tip = activity.findViewById(R.id.tv_error_tip);
        waitFor(() -> tip.getText().length() > 0);
        assertEquals("银行卡号有误，请核对后重新输入", tip.getText().toString());
        assertFalse(activity.findViewById(R.id.tv_commit).isEnabled());
        assertNull(driver.wallet().cardNumber);
    }

    @Test
    public void theCardStaysWhileAWithdrawalToItIsUnderWay() {
        driver.bindCard();
        driver.paidTrip("T1", 60);
        WalletEndpoints.Wallet wallet = driver.wallet();
        // a withdrawal on its way to the bank
        wallet.entries.add(new WalletEndpoints.Entry("B1", "Withdrawal", "提现", 20, "TRADING", System.currentTimeMillis()));

        UnbindBankCardActivity activity = unbind();
        waitFor(() -> "有提现正在处理，暂不能解绑银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(WalletTestDriver.CARD, wallet.cardNumber);
    }


    @Test
    public void unbindTheAlipayAccountWithTheSmsCodeAndThePassword() {
        // The account is set on the server and passed as the intent extra, so both sides agree
        // before the screen opens.
        driver.wallet().aliPay = "138****0000";
        Intent intent = new Intent().putExtra("param_ali_pay_account", "138****0000");
        UnBindAliPayActivity activity = Robolectric.buildActivity(UnBindAliPayActivity.class, intent).setup().get();
        // The SMS code is sent when the screen opens. The test reads it back from the backend
        // store.
        waitFor(() -> driver.backend.store().smsCodes.containsKey(WalletTestDriver.PHONE));
        ((TextView) activity.findViewById(R.id.et_code)).setText(driver.backend.store().smsCodes.get(WalletTestDriver.PHONE));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(WalletTestDriver.PASSWORD);
        WalletTestDriver.tap(activity.findViewById(R.id.tv_unbind));
        waitFor(activity::isFinishing);
        assertNull(driver.wallet().aliPay);
    }
}
