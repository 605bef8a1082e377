package unnamed;

import android.content.Context;
import android.net.Uri;

import com.autonavi.core.network.inter.NetworkOkHttpClient;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.StringResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest: GET when it has no body, POST with it. A status other than 200 gives a
 * response without data. The app's own calls (post, request) go through the network library's
 * OkHttp client and answer on the main thread: HTTP status, error code (0, or the
 * ResponseException's), body, and the error message.
 */
public class HttpClient {
    /**
     * One shared instance; getInstance ignores its https argument.
     */
    private static final HttpClient INSTANCE = new HttpClient(null);

    /** The answer to post/request (status, errorCode, body, message). */
    public interface ResponseCallback {
        void onResponse(int status, int errorCode, String body, String message);
    }

    public interface ResponseCallback2 extends ResponseCallback {
    }

    public interface Callback extends ResponseCallback {
    }

    /**
     * The context is not kept; the shared instance is built with null.
     */
    public HttpClient(Context context) {
    }

    /** POSTs the params as a JSON object. */
    public void post(String url, Map<String, ?> params, List<String> signKeys, boolean addToken, ResponseCallback callback) {
        PostRequest request = new PostRequest();
        request.setUrl(url);
        // A null map is sent as the empty JSON object "{}", UTF-8 encoded.
        request.setBody(new JSONObject(params == null ? new java.util.HashMap<String, Object>() : params).toString().getBytes(StandardCharsets.UTF_8));
        send(request, callback);
    }

    /** GETs the URL with the params in its query. */
    public void request(String url, Map<String, ?> params, List<String> signKeys, boolean addToken, ResponseCallback callback) {
        GetRequest request = new GetRequest();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // String.valueOf turns a null value into the text "null"; appendQueryParameter
                // percent-encodes keys and values.
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        request.setUrl(builder.build().toString());
        send(request, callback);
    }

    public void requestWithParams(String url, Map<String, ?> params, List<String> signKeys, boolean addToken, ResponseCallback callback) {
        // Same as request: the params go in the query of a GET.
        request(url, params, signKeys, addToken, callback);
    }

    private void send(HttpRequest request, final ResponseCallback callback) {
        NetworkOkHttpClient.getInstance().send(request, new ResponseCallbackOnUi<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                if (callback != null) {
                    // A success always reports error code 0 and an empty message.
                    callback.onResponse(response.getStatusCode(), 0, response.getResult(), "");
                }
            }

            @Override
            public void onFailure(HttpRequest request, ResponseException exception) {
                if (callback != null) {
                    // Without a response the status is 0; a body is only taken from a
                    // StringResponse and is otherwise null.
                    int status = exception.response == null ? 0 : exception.response.getStatusCode();
                    String body = exception.response instanceof StringResponse ? ((StringResponse) exception.response).getResult() : null;
                    callback.onResponse(status, exception.errorCode, body, exception.getMessage());
                }
            }
        });
    }

    public static class Response {
        public int code;
        public byte[] data;
    }

    public static HttpClient getInstance(boolean https) {
        return INSTANCE;
    }

    public Response makeRequest(NetRequest request) throws NetworkException {
        Response response = new Response();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getURL()).openConnection();
            // Both timeouts are in milliseconds, and 0 means no limit.
            conn.setConnectTimeout(request.getConnectionTimeout());
            conn.setReadTimeout(request.getSoTimeout());
            Map<String, String> head = request.getRequestHead();
            if (head != null) {
                for (Map.Entry<String, String> e : head.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            byte[] body = request.getEntityBytes();
            if (body != null) {
                // Any body, even an empty array, makes this a POST; without one,
                // HttpURLConnection's default GET is sent.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            response.code = conn.getResponseCode();
            // Only 200 reads the body; any other status returns its code with data null and throws
            // nothing.
            if (response.code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    response.data = out.toByteArray();
                }
            }
            return response;
        } catch (IOException e) {
            // Every IOException, a timeout included, becomes a NetworkException that carries only
            // the message.
            throw new NetworkException(e.getMessage());
        } finally {
            if (conn != null) {
                // The connection is released on success and on failure alike.
                conn.disconnect();
            }
        }
    }
}
