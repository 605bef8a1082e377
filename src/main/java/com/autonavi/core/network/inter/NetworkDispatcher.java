package com.autonavi.core.network.inter;

import android.os.Handler;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.UploadProgressCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands a request's outcome to its callback: on the main thread (the handler) for a
 * ResponseCallbackOnUi, else on the thread that has it. A cancelled request gets nothing more.
 */
public class NetworkDispatcher {
    private final Handler handler;
    /**
     * ConcurrentHashMap rejects null keys and values: a null request throws, and a null callback
     * is skipped below.
     */
    private final Map<HttpRequest, ResponseCallback<?>> running = new ConcurrentHashMap<>();

    public NetworkDispatcher(Handler handler) {
        this.handler = handler;
    }

    public <T extends HttpResponse> void startRequest(HttpRequest request, ResponseCallback<T> callback) {
        // With no callback, nothing is stored, so this request's upload progress reaches no one.
        if (callback != null) {
            running.put(request, callback);
        }
    }

    /**
     * Without this call the callback stays referenced by the map.
     */
    public void finishRequest(HttpRequest request) {
        running.remove(request);
    }

    public void cancel(HttpRequest request) {
        // Marks the request cancelled before removing it, so deliveries already posted see the
        // flag and skip the call.
        request.cancel();
        running.remove(request);
    }

    public <T extends HttpResponse> void postResponse(final ResponseCallback<T> callback, final HttpRequest request, final T response) {
        // Uses the callback passed in, not the map, so this works after finishRequest too.
        deliver(callback, request, () -> callback.onSuccess(response));
    }

    public <T extends HttpResponse> void postError(final ResponseCallback<T> callback, final HttpRequest request, final ResponseException exception) {
        deliver(callback, request, () -> callback.onFailure(request, exception));
    }

    /** Progress goes to a request's callback that also takes upload progress. */
    public void postUploadProgress(final HttpRequest request, final long finished, final long total) {
        // Progress reaches only requests started with a callback and not yet finished or
        // cancelled.
        final ResponseCallback<?> callback = running.get(request);
        if (callback instanceof UploadProgressCallback) {
            deliver(callback, request, () -> ((UploadProgressCallback) callback).onProgress(request, finished, total));
        }
    }

    private void deliver(ResponseCallback<?> callback, final HttpRequest request, final Runnable call) {
        if (callback == null || request.isCancelled()) {
            return;
        }
        if (callback instanceof ResponseCallbackOnUi) {
            handler.post(() -> {
                // Checked again on the main thread because a cancel can happen between post and
                // run.
                if (!request.isCancelled()) {
                    call.run();
                }
            });
        } else {
            // Runs synchronously on the caller's thread.
            call.run();
        }
    }
}
