package unnamed;

import android.content.Context;

import com.autonavi.core.network.inter.NetworkOkHttpClient;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.MultipartRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.StringResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POSTs the app's JSON requests (params, a request description with its url, or raw bytes) through
 * HttpClient / the network library and answers each on the main thread with the HTTP status, the
 * request's id, the body and the error message.
 */
public class HttpRequester {
    /**
     * Shared by all HttpRequester instances; incrementAndGet starts ids at 1, so 0 never names a
     * request.
     */
    private static final AtomicInteger lastId = new AtomicInteger();
    private final HttpClient client;

    public interface HttpResponseListener {
        void onResponse(int code, int requestId, String data, String msg);
    }

    public HttpRequester(Context context) {
        client = new HttpClient(context);
    }

    public int postParams(String url, Map<String, ?> params, List<String> signKeys, boolean addToken, HttpResponseListener listener) {
        // The id is taken before sending so the caller gets it at once and the callback can report
        // under it.
        final int id = lastId.incrementAndGet();
        // The client's error code is dropped; the listener gets status, id, body and message only.
        client.post(url, params, signKeys, addToken, (status, errorCode, body, message) -> {
            // With no listener the answer is dropped, but the request is still sent.
            if (listener != null) {
                listener.onResponse(status, id, body, message);
            }
        });
        return id;
    }

    /** The request description names the url ({"url", "method", "retry_times"}). */
    public int postJson(JSONObject request, Map<String, ?> params, List<String> signKeys, boolean addToken, HttpResponseListener listener) {
        // A null description posts with a null url; a description without "url" posts to "".
        return postParams(request == null ? null : request.optString("url"), params, signKeys, addToken, listener);
    }

    /** POSTs the bytes to the url of the request description (SecurityApi.buildRequestJson). */
    public int postBytes(String requestJson, byte[] data, HttpResponseListener listener) {
        // Taken even when the description is bad, so the caller always gets an id that the failure
        // answer carries.
        final int id = lastId.incrementAndGet();
        String url;
        try {
            url = new JSONObject(requestJson).optString("url");
        } catch (JSONException | NullPointerException e) {
            if (listener != null) {
                listener.onResponse(0, id, null, "bad request: " + requestJson);
            }
            return id;
        }
        PostRequest request = new PostRequest();
        request.setUrl(url);
        request.setBody(data);
        NetworkOkHttpClient.getInstance().send(request, new ResponseCallbackOnUi<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                if (listener != null) {
                    // Success always carries an empty message, never null.
                    listener.onResponse(response.getStatusCode(), id, response.getResult(), "");
                }
            }

            @Override
            public void onFailure(HttpRequest request, ResponseException exception) {
                if (listener != null) {
                    // A failure with no HTTP response reports status 0, the same status as a bad
                    // description.
                    int status = exception.response == null ? 0 : exception.response.getStatusCode();
                    listener.onResponse(status, id, null, exception.getMessage());
                }
            }
        });
        return id;
    }
    /** The answer to request: the HTTP status, the error code (0, or the network library's), the body and the request's tag. */
    public interface RequestListener {
        /**
         * nativeResult is the HTTP status (0 if none); bizResult is 0 or the library's error code.
         */
        void onResult(int nativeResult, int bizResult, String data, String requestTag);
    }

    /**
     * Sends a request description ({"url", "body": form fields, "data": {"uploadFiles": {name: "file://path"}}})
     * as a multipart form POST (FileUploader's uploads); a failure or a description that is not JSON answers an
     * empty body (status 0 for the latter).
     */
    public void request(String requestTag, String requestJson, boolean isNew, RequestListener listener) {
        MultipartRequest request = new MultipartRequest();
        try {
            JSONObject json = new JSONObject(requestJson);
            request.setUrl(json.optString("url"));
            addParts(request, json.optJSONObject("body"), false);
            JSONObject data = json.optJSONObject("data");
            // A missing "data" or "uploadFiles" adds no file parts; text fields still go.
            addParts(request, data == null ? null : data.optJSONObject("uploadFiles"), true);
        } catch (JSONException | NullPointerException e) {
            if (listener != null) {
                // A bad description answers both codes 0 and an empty body, never null.
                listener.onResult(0, 0, "", requestTag);
            }
            return;
        }
        NetworkOkHttpClient.getInstance().send(request, new ResponseCallbackOnUi<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                if (listener != null) {
                    listener.onResult(response.getStatusCode(), 0, response.getResult(), requestTag);
                }
            }

            @Override
            public void onFailure(HttpRequest request, ResponseException exception) {
                if (listener != null) {
                    int status = exception.response == null ? 0 : exception.response.getStatusCode();
                    // Failures answer an empty body, unlike postBytes, which answers null.
                    listener.onResult(status, exception.errorCode, "", requestTag);
                }
            }
        });
    }

    /**
     * A null object adds nothing. Each key becomes one part; with files true the value is a path,
     * else text.
     */
    private static void addParts(MultipartRequest request, JSONObject fields, boolean files) {
        if (fields == null) {
            return;
        }
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            MultipartRequest.MultiPartKV kv = new MultipartRequest.MultiPartKV();
            kv.paramName = it.next();
            // optString turns numbers and booleans into their text form.
            String value = fields.optString(kv.paramName);
            if (files) {
                kv.file = new java.io.File(value.startsWith("file://") ? value.substring(7) : value);
            } else {
                kv.content = value;
            }
            request.getMultipartParam().add(kv);
        }
    }
}
