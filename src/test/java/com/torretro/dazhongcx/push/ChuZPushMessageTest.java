package com.torretro.dazhongcx.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.LogoutTipActivity;
import com.torretro.dazhongcx.module.order.OrderCancelActivity;
import com.torretro.dazhongcx.testing.DriverWorld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How each kind of push is handled once it has been taken from the queue. */
@RunWith(RobolectricTestRunner.class)
public class ChuZPushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The manager is a singleton, so its state is reset before each test.
        shadowOf(app).clearNextStartedActivities();
        ChuZuPushMessageManager.getInstance().clearPendingMessages();
        ChuZuPushMessageManager.getInstance().setPollMessage(true);
    }

    /** A push as the server sends it, parsed as the push task parses it. */
    private static ChuzPushModelObject push(String bizType, String bizData) {
        // bizData goes in as raw JSON, so it must be a JSON object literal.
        ChuzPushModelObject o = JSONObject.parseObject("{\"msgId\":\"m\",\"bizType\":\"" + bizType + "\",\"bizData\":" + bizData + "}",
                ChuzPushModelObject.class);
        // Copies bizType onto the data, as the push task does.
        o.getBizData().setDataType(o.getBizType());
        return o;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aCancelledOrderOpensTheCancelAlert() {
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("cancel", "{\"orderId\":\"CZ7\",\"delType\":0,\"cancelMsg\":\"乘客已取消\"}"));
        Intent shown = started();
        assertEquals(OrderCancelActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("CZ7", shown.getStringExtra("rgorderId"));
        // The default of -1 makes a missing extra fail the check.
        assertEquals(0, shown.getIntExtra("cancel_type", -1));
    }

    @Test
    public void forcedOfflineOpensTheTipAndOtherTypesOfTypeDoNot() {
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("type", "{\"type\":\"online\"}"));
        // Null means no activity was started.
        assertNull(started());
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("type", "{\"type\":\"offLine\"}"));
        assertEquals(LogoutTipActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aPaymentClearsTheWaitingOrderOnlyWhenItIsThatOrder() {
        SharePreferencesManager prefs = SharePreferencesManager.getInstance();
        prefs.saveString("key_wait_pay_order_time_id", "CZ8");
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("paySuccess", "{\"orderId\":\"CZ9\",\"broadcast\":\"已支付\"}"));
        // A payment for another order leaves the waiting order as it is.
        assertEquals("CZ8", prefs.readString("key_wait_pay_order_time_id"));
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("paySuccess", "{\"orderId\":\"CZ8\",\"broadcast\":\"已支付\"}"));
        assertEquals("", prefs.readString("key_wait_pay_order_time_id"));
    }

    @Test
    public void aRewardOutsideTheAppIsKeptForLater() {
        ChuZuPushMessageManager.getInstance().handlePushMessage(push("tipSuccess", "{\"orderId\":\"CZ10\",\"tips\":\"5\",\"pushDescripetion\":\"乘客打赏5元\"}"));
        // The reward is kept as not yet shown, along with its amount.
        assertEquals("false", SharePreferencesManager.getInstance().readString("reward_isShow"));
        assertEquals("5", SharePreferencesManager.getInstance().readString("reward_money"));
    }

    @Test
    public void queuedGrabOrdersGoOutOneAtATimeTheCurrentOneFirst() {
        // Marked as logged in before the grab orders are queued.
        SharePreferencesManager.getInstance().saveString("islogin", "true");
        ChuZuPushMessageManager manager = ChuZuPushMessageManager.getInstance();
        // With polling off, pushes are only queued.
        manager.setPollMessage(false);
        manager.handlePushMessage(push("existBookOrder", "{\"orderId\":\"B1\",\"dispatchMode\":5,\"round\":1}"));
        manager.handlePushMessage(push("existActualOrder", "{\"orderId\":\"A1\",\"dispatchMode\":5,\"round\":1}"));
        assertNull(started());

        manager.setPollMessage(true);
        final Intent[] home = new Intent[1];
        // The actual order A1 goes first, although it was queued after B1.
        assertTrue(DriverWorld.await(() -> (home[0] = started()) != null));
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("A1", home[0].getStringExtra("orderId"));
        DriverWorld.pause(1);
        // After one message is sent, the next stays queued until polling is turned on again.
        assertNull(started());

        manager.setPollMessage(true);
        assertTrue(DriverWorld.await(() -> (home[0] = started()) != null));
        assertEquals("B1", home[0].getStringExtra("orderId"));
    }
}
