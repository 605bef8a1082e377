package com.amap.sctx.request.push;

import android.content.Context;

import com.amap.sctx.core.ServerEnvConfig;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The websocket of a driver (ServerEnvConfig.websocketUrl). Sends {"type", "data"} frames;
 * text frames from the server go to the callback.
 */
public class PushSession {
    public interface PushCallback {
        void onMessage(String data);
    }

    /**
     * A single client is shared by every session, with a 10-second connect timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).build();
    private final WebSocket socket;
    /**
     * Volatile because OkHttp's listener thread writes it and callers read it.
     */
    private volatile boolean connected;

    public PushSession(Context context, PushCallback callback, String sessionId, boolean driver) {
        Request request = new Request.Builder()
                .url(ServerEnvConfig.websocketUrl + "?sessionId=" + sessionId + "&role=" + (driver ? 0 : 1)).build();
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Runs on OkHttp's thread, not the caller's.
                callback.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connected = false;
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean send(int type, String data) {
        JSONObject frame = new JSONObject();
        try {
            frame.put("type", type);
            frame.put("data", data);
        } catch (Exception e) {
            return false;
        }
        // Returns false without queuing when the socket is not open. It also returns false when
        // OkHttp refuses the frame.
        return connected && socket.send(frame.toString());
    }

    public void close() {
        // Cleared first so that send refuses frames while closing. 1000 is the WebSocket
        // normal-closure code.
        connected = false;
        socket.close(1000, "close");
    }
}
