package com.amap.sctx.request.push;

import android.content.Context;

import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.request.push.exchange.ExchangeResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import unnamed.AbstractNetRequest;
import unnamed.HttpRequestManager;
import unnamed.HttpResponse2;

/**
 * The "apush" long connection of a driver and order, kept with the keep-alive endpoint
 * (ServerEnvConfig.keepAliveUrl): after connecting, a poll thread fetches the messages waiting for
 * the driver ({"messages": [{"msgType", "result"}]}) and hands each to the listener. Exchange
 * messages go to the same server.
 */
public class PushClient {
    public interface PushClientListener {
        void onMessage(String msgType, String result);

        void onDisconnect();

        void onConnect();
    }

    private final Context context;
    private final PushClientListener listener;
    /**
     * Used both between polls and as the pause after a failed poll, so there are at most about two
     * polls a second.
     */
    private static final long POLL_INTERVAL_MS = 500;
    /**
     * Volatile because the poll thread reads it while connect and release write it from other
     * threads.
     */
    private volatile boolean connected;
    private Thread poller;
    private String driverId;
    private String orderId;

    public PushClient(Context context, PushClientListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Registers driver and order with the keep-alive endpoint; the listener hears onConnect when
     * the server accepts.
     */
    public void connect(String driverId, String orderId, int role) {
        // Stored before the request goes out, because the poll thread and post build their URLs
        // from these.
        this.driverId = driverId;
        this.orderId = orderId;
        JSONObject body = new JSONObject();
        try {
            body.put("driverId", driverId);
            body.put("orderId", orderId);
            body.put("role", role);
            HttpResponse2 response = send(ServerEnvConfig.keepAliveUrl, body.toString());
            // Only status 200 connects. Any other status starts no poller and calls no listener.
            if (response.statusCode == 200) {
                connected = true;
                listener.onConnect();
                startPolling();
            }
        } catch (Exception e) {
            // Any failure marks the client as not connected, and the listener is not told.
            connected = false;
        }
    }

    /**
     * Synchronized, with the alive check, so a repeated connect keeps at most one poll thread.
     */
    private synchronized void startPolling() {
        if (poller != null && poller.isAlive()) {
            return;
        }
        poller = new Thread(() -> {
            while (connected) {
                try {
                    HttpResponse2 response = send(ServerEnvConfig.keepAliveUrl + "/poll?driverId=" + driverId
                            + "&orderId=" + orderId, "{}");
                    JSONArray messages = new JSONObject(new String(response.body, StandardCharsets.UTF_8))
                            .optJSONArray("messages");
                    // A missing "messages" array delivers nothing. onMessage runs on the poll
                    // thread, in array order.
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        JSONObject m = messages.getJSONObject(i);
                        listener.onMessage(m.optString("msgType"), m.optString("result"));
                    }
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // A failed send or a bad JSON answer waits one interval and polls again while
                    // still connected.
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "sctx-apush");
        // A daemon thread, so polling never keeps the process alive.
        poller.setDaemon(true);
        poller.start();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The interrupt ends a poller that is sleeping. onDisconnect fires only if connected was still
     * true, so a second release is silent.
     */
    public void release() {
        if (poller != null) {
            poller.interrupt();
        }
        if (connected) {
            connected = false;
            listener.onDisconnect();
        }
    }

    public ExchangeResult uploadExchange(String data, int role) throws SCTXException {
        return post("exchange", data);
    }

    public void uploadExchangeCode(int errorCode, String msgId, String msgType) throws SCTXException {
        JSONObject body = new JSONObject();
        try {
            body.put("code", errorCode);
            body.put("msgId", msgId);
            body.put("cmdId", msgType);
        } catch (Exception e) {
            // plain values only
        }
        post("exchange/code", body.toString());
    }

    private ExchangeResult post(String path, String data) throws SCTXException {
        try {
            HttpResponse2 response = send(ServerEnvConfig.keepAliveUrl + "/" + path
                    + "?driverId=" + driverId + "&orderId=" + orderId, data);
            JSONObject json = new JSONObject(new String(response.body, StandardCharsets.UTF_8));
            ExchangeResult result = new ExchangeResult();
            // -1 stands for an answer that has no errcode.
            result.code = json.optInt("errcode", -1);
            result.message = json.optString("errmsg");
            return result;
        } catch (Exception e) {
            // Every failure, including an unreadable answer, becomes this one exception type.
            throw new SCTXException("http或socket连接失败 - ConnectionException");
        }
    }

    /**
     * Sends the JSON as a UTF-8 body with no query parameters besides those already in the URL.
     */
    private static HttpResponse2 send(String url, String json) throws Exception {
        return HttpRequestManager.getInstance(false).sendPlain(new AbstractNetRequest() {
            @Override
            public String getSDKName() {
                return "sctx";
            }

            @Override
            public Map<String, String> getParams() {
                return null;
            }

            @Override
            public String getURL() {
                return url;
            }

            @Override
            public Map<String, String> getRequestHead() {
                Map<String, String> head = new HashMap<>();
                head.put("Content-Type", "application/json;charset=utf-8");
                return head;
            }

            @Override
            public byte[] getEntityBytes() {
                return json.getBytes(StandardCharsets.UTF_8);
            }
        }, false);
    }
}
