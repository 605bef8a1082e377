package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends an HttpRequest: GET when it has no body, POST with it. A status other than 200 gives a
 * response without data.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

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
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            response.code = conn.getResponseCode();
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
            throw new NetworkException(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
