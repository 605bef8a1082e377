package com.torretro.dazhongcx.module.pay;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.module.wallet.WalletTestDriver;
import com.torretro.dazhongcx.push.CZPushModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The entered fare is held as coming money. It moves into the balance only once the driver
 * confirms receipt on the site-pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAfterTripTest {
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
    public void theFareIsComingInUntilTheDriverConfirmsTheMoney() {
        // The order is put in its ended state first, and the fare is then entered against it.
        driver.endedTrip("T2001");
        Intent call = new Intent().putExtra("orderId", "T2001");
        InsteadCallPayActivity fare = Robolectric.buildActivity(InsteadCallPayActivity.class, call).setup().get();
        ((EditText) fare.findViewById(R.id.et_instead_money)).setText("42.5");
        WalletTestDriver.tap(fare.findViewById(R.id.bt_instead_true));
        // Until receipt is confirmed, 42.5 counts as coming and the balance stays at 0.
        waitFor(() -> driver.wallet().coming() == 42.5);
        assertEquals(0, driver.wallet().balance(), 0.001);

        Intent site = new Intent().putExtra("order_id", "T2001");
        SitePayActivity pay = Robolectric.buildActivity(SitePayActivity.class, site).setup().get();
        pay.findViewById(R.id.tv_has_pay).performClick();
        // The dialog is a fragment. Running pending transactions makes it findable by its tag
        // right after the click.
        pay.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) pay.getFragmentManager().findFragmentByTag("isGetMoney_dialog");
        // Confirming receipt moves the fare over: balance goes from 0 to 42.5 and coming goes from
        // 42.5 to 0.
        dialog.getView().findViewById(R.id.bt_instead_received).performClick();
        TextView tips = dialog.getView().findViewById(R.id.tv_instead_tips);
        waitFor(() -> "已确认收款，订单完成".equals(tips.getText().toString()));

        assertEquals(42.5, driver.wallet().balance(), 0.001);
        assertEquals(0, driver.wallet().coming(), 0.001);
    }

    @Test
    public void anOnlinePaymentShowsThePaidPromptThenTheOrder() {
        Intent call = new Intent().putExtra("orderId", "T2002");
        InsteadCallPayActivity fare = Robolectric.buildActivity(InsteadCallPayActivity.class, call).setup().get();
        CZPushModel paid = new CZPushModel();
        paid.setOrderId("T2002");
        paid.setDataType("paySuccess");
        paid.setTotalPrice("42.5");
        // what the push channel broadcasts when the passenger has paid
        fare.sendBroadcast(new Intent("com.broadcast.dazhongcx.chuz.dzpush.message").putExtra("dzpush_message", paid));
        // The receiver runs on the main looper. Idling it delivers the broadcast before any
        // started activity is read.
        ShadowLooper.idleMainLooper();

        // The paid prompt is started through the application, so it is read from the application's
        // shadow and not the activity's.
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewPayedDialogActivity dialog = Robolectric.buildActivity(NewPayedDialogActivity.class, prompt).setup().get();
        assertEquals("代叫人已支付42.5元", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.bt_ride_payed).performClick();
        // The prompt itself opens the order detail, keyed by "rgorderId", and then finishes.
        Intent detail = shadowOf(dialog).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T2002", detail.getStringExtra("rgorderId"));
        assertTrue(dialog.isFinishing());
    }
}
