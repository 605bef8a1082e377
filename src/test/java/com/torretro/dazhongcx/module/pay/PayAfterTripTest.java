package com.torretro.dazhongcx.module.pay;

import static com.torretro.dazhongcx.module.wallet.WalletTestDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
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
        driver.endedTrip("T2001");
        Intent call = new Intent().putExtra("orderId", "T2001");
        InsteadCallPayActivity fare = Robolectric.buildActivity(InsteadCallPayActivity.class, call).setup().get();
        ((EditText) fare.findViewById(R.id.et_instead_money)).setText("42.5");
        WalletTestDriver.tap(fare.findViewById(R.id.bt_instead_true));
        waitFor(() -> driver.wallet().coming() == 42.5);
        assertEquals(0, driver.wallet().balance(), 0.001);

        Intent site = new Intent().putExtra("order_id", "T2001");
        SitePayActivity pay = Robolectric.buildActivity(SitePayActivity.class, site).setup().get();
        pay.findViewById(R.id.tv_has_pay).performClick();
        pay.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) pay.getFragmentManager().findFragmentByTag("isGetMoney_dialog");
        dialog.getView().findViewById(R.id.bt_instead_received).performClick();
        TextView tips = dialog.getView().findViewById(R.id.tv_instead_tips);
        waitFor(() -> "已确认收款，订单完成".equals(tips.getText().toString()));

        assertEquals(42.5, driver.wallet().balance(), 0.001);
        assertEquals(0, driver.wallet().coming(), 0.001);
    }
}
