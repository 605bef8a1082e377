package com.torretro.dazhongcx.module.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import backend.OrderEndpoints;
import backend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndStatisticsTest {
    /**
     * The order status these tests treat as a finished trip.
     */
    private static final int FINISHED = 2;
    private SignedInDriver session;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A trip the driver took (finished, or still under way), or one the driver turned down. */
    private void trip(String driverPhone, int status, long start, long minutes, boolean rejected) {
        OrderEndpoints.Order o = new OrderEndpoints.Order();
        // nextId keeps the order ids unique within one store.
        o.orderId = "O" + session.backend.store().nextId();
        o.status = status;
        o.createTime = start;
        // The duration is stored in milliseconds, for example 30 minutes gives start + 1,800,000.
        o.endTime = start + minutes * 60000;
        o.driverPhone = driverPhone;
        if (rejected) {
            // The signed-in driver is the one who turned the order down, whoever driverPhone
            // names.
            o.rejectedBy.add(SignedInDriver.PHONE);
        }
        session.backend.store().orders.put(o.orderId, o);
    }

    @Test
    public void theProfileShowsTheAccountAndAChangeGoesThroughTheSmsCheck() {
        PersonalActivity personal = Robolectric.setupActivity(PersonalActivity.class);
        // The profile loads over the network, so the test waits for a name before checking the
        // fields.
        SignedInDriver.await(() -> text(personal, R.id.tv_name).length() > 0);
        assertEquals("张师傅", text(personal, R.id.tv_name));
        assertEquals("闽A12345", text(personal, R.id.tv_chepai));
        assertEquals(SignedInDriver.PHONE, text(personal, R.id.tv_phone));

        VertifyCodeActivity verify = Robolectric.setupActivity(VertifyCodeActivity.class);
        verify.findViewById(R.id.tv_sms_code).performClick();
        // The backend keeps the code it sent, keyed by phone, and the test types that code back
        // in.
        SignedInDriver.await(() -> session.backend.store().smsCodes.containsKey(SignedInDriver.PHONE));
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(session.backend.store().smsCodes.get(SignedInDriver.PHONE));
        ((EditText) verify.findViewById(R.id.et_password)).setText(SignedInDriver.PASSWORD);
        verify.findViewById(R.id.btn_vertify).performClick();
        // Peek leaves the intent in place for getNextStartedActivity below.
        SignedInDriver.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(UpdatePersonalInfoActivity.class.getName(), next.getComponent().getClassName());

        // Built with the started intent, so any extras from the check reach the screen.
        UpdatePersonalInfoActivity update = Robolectric.buildActivity(UpdatePersonalInfoActivity.class, next).setup().get();
        ((EditText) update.findViewById(R.id.et_new_phone)).setText("13900139000");
        // A new city needs a company of that city.
        SignedInDriver.await(() -> {
            // Each poll taps again until a dialog exists, because the city list may not have
            // loaded yet.
            update.findViewById(R.id.tv_new_city).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The third city in the list is the one asserted as newCity below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        update.findViewById(R.id.btn_next).performClick();
        // Without a company, Next only shows this toast.
        assertEquals("请选择所属公司", ShadowToast.getTextOfLatestToast());
        // The city dialog is kept so that the company dialog can be told apart from it.
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.tv_new_company).performClick();
        SignedInDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != cities);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("大众浦东公司", ((TextView) update.findViewById(R.id.tv_new_company)).getText().toString());
        update.findViewById(R.id.btn_next).performClick();
        Map<String, Map<String, String>> requests = SettingsEndpoints.of(session.backend.store()).changeRequests;
        // The screen finishes once the change request has been sent.
        SignedInDriver.await(update::isFinishing);
        // Requests are keyed by the phone in use, not by the new one.
        assertEquals("13900139000", requests.get(SignedInDriver.PHONE).get("newPhone"));
        assertEquals("上海市", requests.get(SignedInDriver.PHONE).get("newCity"));
        assertEquals("大众浦东公司", requests.get(SignedInDriver.PHONE).get("newCompany"));
    }

    @Test
    public void theStatisticsScreensFillFromTheTripsDone() {
        long now = System.currentTimeMillis();
        // This driver finished two trips of 30 and 60 minutes. The third trip belongs to another
        // driver but was rejected by this one.
        trip(SignedInDriver.PHONE, FINISHED, now - 3 * 3600000, 30, false);
        trip(SignedInDriver.PHONE, FINISHED, now - 3600000, 60, false);
        trip("13700137000", FINISHED, now - 3600000, 20, true);

        OperationDataActivity data = Robolectric.setupActivity(OperationDataActivity.class);
        View orderTile = data.findViewById(R.id.rl_ordernum);
        SignedInDriver.await(() -> ((TextView) orderTile.findViewById(R.id.num)).getText().length() > 0);
        assertEquals("2单", ((TextView) orderTile.findViewById(R.id.num)).getText().toString());
        // 3.0 hours matches the span from the first start, three hours ago, to the last end, now.
        // The trip times alone add up to 1.5 hours.
        assertEquals("3.0小时", ((TextView) data.findViewById(R.id.rl_onlinetime).findViewById(R.id.num)).getText().toString());
        // Two trips taken out of three offered (two done plus one rejected) is 66.7%, shown as
        // 66%.
        assertEquals("66%", ((TextView) data.findViewById(R.id.rl_orderrate).findViewById(R.id.num)).getText().toString());
        assertEquals("第1名", ((TextView) data.findViewById(R.id.rl_ranking).findViewById(R.id.num)).getText().toString());
        assertEquals(View.VISIBLE, data.findViewById(R.id.rl_ranking_framework).getVisibility());

        OrderNumActivity counts = Robolectric.setupActivity(OrderNumActivity.class);
        ListView list = ((com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView)
                counts.findViewById(R.id.lv)).getRefreshableView();
        // The adapter count includes the header views, so they are subtracted. One row means the
        // trips are grouped into a single day.
        SignedInDriver.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // The first data row comes right after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)),
                ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // Both of this driver's trips are on today's row; the rejected one is not counted.
        assertEquals("2单", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
    }
}
