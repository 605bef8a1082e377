package com.torrofen.push;

import static org.junit.Assert.assertEquals;


import org.robolectric.RuntimeEnvironment;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.torrofen.push.model.DZPushMessage;
import com.torrofen.push.receiver.ALiMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The push module alone, on a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DZPushDelegateServiceTest {

    /**
     * Synchronized: the callback may run on a thread other than the test's.
     */
    private final List<DZPushMessage> received = Collections.synchronizedList(new ArrayList<DZPushMessage>());

    private final DZPushCallback callback = new DZPushCallback() {
        @Override
        public void onMessageReceived(DZPushMessage message) {
            received.add(message);
        }

        @Override
        public void onNotification(String msg) {
        }

        @Override
        public void onFailed(String code, String message) {
        }

        @Override
        public void onStatusChanged(String status, boolean connected) {
        }

        @Override
        public void onRawMessage(String msg) {
        }
    };

    private static String push(String msgId) {
        // Two pushes with the same msgId count as one message.
        return "{\"extras\":{\"msgId\":\"" + msgId + "\",\"bizType\":\"cancel\",\"bizData\":{\"orderId\":\"CZ1\"}}}";
    }

    private void awaitCount(int n) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds for n messages.
        while (received.size() < n && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // Then 300 ms more, so a duplicate handed on late would still show up in the count.
        Thread.sleep(300);
    }

    @Test
    public void aPushThatComesOverTheVendorChannelAndMqttIsHandedOnOnce() throws Exception {
        DZPush.init(RuntimeEnvironment.getApplication(), false, callback);
        DZPushDelegateService service = DZPushDelegateService.Companion.getGetInstance();
        // Fresh ids, so ids seen in earlier tests in this process do not trip the duplicate check.
        String first = UUID.randomUUID().toString(), second = UUID.randomUUID().toString();

        // The same push comes first over the vendor channel, then over MQTT; the MQTT copy must be
        // dropped and the first copy's source kept.
        new ALiMessageReceiver().onMessage(RuntimeEnvironment.getApplication(), new CPushMessage("a1", "", push(first)));
        service.handleReceived(push(first), DZPushMessage.CREATOR.getSOURCE_MQTT_MESSAGE());
        service.handleReceived(push(second), DZPushMessage.CREATOR.getSOURCE_MQTT_MESSAGE());
        awaitCount(2);

        // Two: the first push once, and the second.
        assertEquals(2, received.size());
        assertEquals(first, received.get(0).getMessageId());
        assertEquals(DZPushMessage.CREATOR.getSOURCE_ALI_MESSAGE(), received.get(0).getSource());
        assertEquals(second, received.get(1).getMessageId());
    }

    @Test
    public void anOpenedNotificationSkipsTheQueueAndTheDuplicateCheck() throws Exception {
        DZPush.init(RuntimeEnvironment.getApplication(), false, callback);
        String id = UUID.randomUUID().toString();
        DZPushDelegateService.Companion.getGetInstance().handleReceived(push(id), DZPushMessage.CREATOR.getSOURCE_MQTT_MESSAGE());
        awaitCount(1);
        // The id was already delivered; the opened notification must still be handed on as a
        // second message.
        new ALiMessageReceiver().onNotificationOpened(RuntimeEnvironment.getApplication(), "新订单", "", push(id));

        assertEquals(2, received.size());
        assertEquals(DZPushMessage.CREATOR.getOPERATION_NOTIFICATION_OPENED(), received.get(1).getOperation());
    }
}
