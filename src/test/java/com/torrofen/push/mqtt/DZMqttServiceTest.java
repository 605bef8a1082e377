package com.torrofen.push.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrofen.push.DZPush;
import com.torrofen.push.DZPushCallback;
import com.torrofen.push.model.DZMqttConfig;
import com.torrofen.push.model.DZPushMessage;
import com.torretro.dazhongcx.testing.Mosquitto;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The push module's MQTT client against Debian's mosquitto, on a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DZMqttServiceTest {

    /**
     * Synchronized: the callback may run on a thread other than the test's.
     */
    private final List<DZPushMessage> received = Collections.synchronizedList(new ArrayList<DZPushMessage>());

    /** Lets the main looper run (the MQTT service answers through it) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, 10000);
    }

    static void await(BooleanSupplier condition, long ms) throws InterruptedException {
        long until = System.currentTimeMillis() + ms;
        // Returns quietly on timeout; each caller asserts the condition itself afterwards.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What Android does when the app binds the MQTT service. */
    static void bindMqttService(Application app) {
        // The binder is registered before DZPush.init, so the push module's bind gets this
        // service.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    @Test
    public void aMessageOnTheClientsTopicReachesThePushCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindMqttService(app);
        DZPush.init(app, false, new DZPushCallback() {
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
        });
        try (Mosquitto broker = new Mosquitto()) {
            // A random suffix keeps the id unique on the broker. The id doubles as the topic the
            // server publishes to below.
            String clientId = "GID_TAXI@@@" + UUID.randomUUID();
            DZPush.configMqtt(new DZMqttConfig("key", clientId, broker.endPoint(), "local", "token", "gps", "heartbeat"));
            // 2 is the connect status the test treats as connected.
            await(() -> DZPush.getMqttConnectStatus() == 2);
            assertEquals(2, DZPush.getMqttConnectStatus());
            await(() -> false, 500); // the subscription goes out after the connect

            // A separate plain client stands in for the server; memory persistence leaves no files
            // behind.
            MqttClient server = new MqttClient("tcp://" + broker.endPoint(), "server", new MemoryPersistence());
            server.connect();
            String msgId = UUID.randomUUID().toString();
            // The message uses Paho's default QoS 1, so the broker delivers it at least once.
            server.publish(clientId, new MqttMessage(("{\"extras\":{\"msgId\":\"" + msgId
                    + "\",\"bizType\":\"paySuccess\",\"bizData\":{\"orderId\":\"CZ9\"}}}").getBytes(StandardCharsets.UTF_8)));
            server.disconnect();
            await(() -> !received.isEmpty());

            assertTrue(!received.isEmpty());
            assertEquals(msgId, received.get(0).getMessageId());
            assertEquals(DZPushMessage.CREATOR.getSOURCE_MQTT_MESSAGE(), received.get(0).getSource());
        } finally {
            // Runs after try-with-resources has already closed the broker, and even when an
            // assertion fails.
            DZPush.stop();
        }
    }
}
