/*
 * Receives the result of one HTTP request, identified by requestId, and hands it to a JavaScript
 * callback. The network layer calls onSuccess or onFailure, and each also reports URL, method,
 * start time, code and byte count to DownloadStatsReporter. The success path flattens the response
 * headers, informs the static HttpClient.opListener when one is set, invokes the callback and then
 * drops this request's RequestBuilder from requestManager.requestBuilders. The failure path reads
 * the URL from that builder, informs the listener and drops the builder before invoking the
 * callback with empty content, and may record an apiRequestError event. invokeCallback clears the
 * callback after use, so only the first delivery reaches JavaScript.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCallbackHandler implements ResponseCallback<StringResponse> {
    public final HttpClient requestManager;
    public final String requestId;
    /**
     * Assigned through setCallback and set back to null after one delivery, so any later result on
     * the same handler is dropped silently.
     */
    public JsFunctionCallback callback;
    public String url;
    /**
     * Only forwarded to reportRequest as the request's start time.
     */
    public long startTime = 0;

    public RequestCallbackHandler(long startTime, String url, HttpClient manager, @NonNull String requestId) {
        this.requestManager = manager;
        this.requestId = requestId;
        this.url = url;
        this.startTime = startTime;
    }


    /**
     * With native request tracing enabled, a fifth argument carries a JSON object holding
     * requestId and a requestTs map of timings taken from the builder's request statistics plus
     * the current time. The map stays empty when the builder is already gone, which is always the
     * case on the failure path because handleFailure removes the builder first.
     */
    public final void invokeCallback(int retryCount, int statusCode, String content, String headers) {
        if (this.callback != null) {
            if (CloudConfig.isNativeRequestTraceEnabled()) {
                Map<String, String> requestTs = new ArrayMap<>();
                Map<String, Object> extra = new ArrayMap<>();
                RequestBuilder builder = this.requestManager.requestBuilders.get(requestId);
                if (builder != null) {
                    HttpRequest request = builder.request;
                    requestTs.put("url", request.requestStatistics.url);
                    requestTs.put("recvAJXTime", request.requestStatistics.receiveAJXTime + "");
                    requestTs.put("nativeRequestTime", request.requestStatistics.requestStartTime + "");
                    requestTs.put("nativeResponseTime", request.requestStatistics.requestEndTime + "");
                    requestTs.put("nativeRequestQueueLength", request.requestStatistics.requestWaitQueueSize + "");
                    requestTs.put("callbackAJXTime", System.currentTimeMillis() + "");
                }
                extra.put("requestId", requestId);
                extra.put("requestTs", requestTs);
                JSONObject json = new JSONObject(extra);
                this.callback.callback(retryCount, statusCode, content, headers, json.toString());
            } else {
                this.callback.callback(retryCount, statusCode, content, headers);
            }
            this.callback = null;
        }
    }

    public final void handleFailure(int statusCode, Exception exception, int fullCode) {
        String threadMessage = "";
        String content = "";
        if (exception != null) {
            threadMessage = exception.getMessage();
            // The remapping happens only when an exception is present. For example, fullCode 11
            // with an exception sends -2 as the status to the callback and the logged event, while
            // fullCode 11 without one keeps the original statusCode.
            if (fullCode == 12 || fullCode == 11) statusCode = -2;
        }

        HttpClient manager = requestManager;
        if (manager != null) {
            RequestBuilder requestBuilder = requestManager.requestBuilders.get(requestId);
            // content ends up empty when the manager or builder is missing, and an empty content
            // also suppresses the event log below.
            if (requestBuilder == null) {
                content = "";
            } else {
                content = requestBuilder.params.getUrl();
            }

            if (HttpClient.opListener != null) {
                HttpClient.opListener.onResponseReceived(requestId, content, -1, "failure", null, null, "XHR", null);
            }

            if (HttpClient.opListener != null) {
                HttpClient.opListener.onLoadingFinished(requestId, "XHR");
            }
            manager.requestBuilders.remove(requestId);
        }

        // Runs after the builder removal above, passing the status as the first argument, 4 as the
        // second, and empty content and headers.
        invokeCallback(statusCode, 4, "", "");
        JSONObject obj = new JSONObject();
        try {
            obj.put("url", content);
            obj.put("code", fullCode);
            obj.put("statusCode", statusCode);
            obj.put("msg", threadMessage);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        // failures of the event log endpoint itself are not reported
        if (!TextUtils.isEmpty(content) && !content.contains("/api/v1/common/log/event")) {
            EventTracker.trackEvent("apiRequestError", obj);
        }
    }

    @Override
    public void onFailure(HttpRequest request, ResponseException error) {
        handleFailure(request.requestStatistics.statusCode, error.exception, error.errorCode);
        // Failures report zero received bytes.
        DownloadStatsReporter.getInstance().reportRequest(url, request.getUrl(), request.getMethod(), startTime, error.errorCode, 0);
    }


    @Override
    public void onSuccess(StringResponse response) {
        if (response != null) {
            // The callback gets the processed body string, not the raw one, while the byte count
            // below uses the raw body data.
            String content = AppStateHelper.processResponse(response.getResponseBodyString());
            handleResponse(response.getHeaders(), content, response.getStatusCode());
            DownloadStatsReporter.getInstance().reportRequest(url, response.getRequest().getUrl(), response.getRequest().getMethod(), startTime, response.getStatusCode(), response.getResponseBodyData() != null ? response.getResponseBodyData().length : 0);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public final void handleResponse(Map<String, List<String>> httpHeaders, String result, int statusCode) {
        // Without a manager, no header map or listener event is produced, and the callback gets
        // the body with an empty JSON object as headers.
        if (requestManager == null) {
            invokeCallback(statusCode, 4, result, "{}");
            return;
        }

        Map<String, String> headers = new HashMap<>();
        if (httpHeaders != null) {
            for (Map.Entry<String, List<String>> entry : httpHeaders.entrySet()) {
                if (entry.getKey() == null) continue;
                List<String> list = entry.getValue();
                StringBuilder string = null;
                // Non-empty values are joined with ", " and empty ones are dropped, so ["a", "",
                // "b"] becomes "a, b". A name whose values are all empty, or whose list is null or
                // empty, is stored with a null value.
                if (list != null && !list.isEmpty()) {
                    for (String item : list) {
                        if (TextUtils.isEmpty(item)) continue;
                        if (string == null) {
                            string = new StringBuilder(item);
                        } else {
                            string.append(", ").append(item);
                        }
                    }
                }
                headers.put(entry.getKey(), string == null ? null : string.toString());
            }
        }

        // 发送事件
        if (HttpClient.opListener != null) {
            // This listener copy joins raw values with "," keeping empty items, e.g. ["a", "",
            // "b"] becomes "a,,b"; null headers or value lists are skipped.
            JSONObject converted = new JSONObject();
            Map<String, List<String>> rawHeaders = httpHeaders != null ? httpHeaders : new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> entry : rawHeaders.entrySet()) {
                String key = entry.getKey();
                if (key == null || entry.getValue() == null) continue;
                List<String> list = entry.getValue();
                StringBuilder buffer = new StringBuilder();
                for (String item : list) {
                    buffer.append(item).append(",");
                }
                String itemResult = "";
                if (buffer.length() > 0) {
                    itemResult = buffer.substring(0, buffer.length() - 1);
                }

                try {
                    converted.put(key, itemResult);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
            String content = "";
            RequestBuilder requestBuilder = requestManager.requestBuilders.get(requestId);
            if (requestBuilder != null) {
                content = requestBuilder.params.getUrl();
            }

            // The listener always receives 200 and "success" here, whatever statusCode is, plus
            // the builder's parameters as JSON, or null when no builder exists.
            JSONObject object = requestBuilder == null ? null : requestBuilder.getParamsAsJson();
            HttpClient.opListener.onResponseReceived(requestId, content, 200, "success", object, converted, "XHR", result);
            HttpClient.opListener.onLoadingFinished(requestId, "XHR");
        }

        // The callback runs before the builder is removed, so traced timings can still be read
        // from it.
        invokeCallback(statusCode, 4, result, new JSONObject(headers).toString());
        requestManager.requestBuilders.remove(requestId);
    }

    public void setCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }

}
