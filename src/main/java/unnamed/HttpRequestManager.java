package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Sends a NetRequest by HTTP POST. A request body is sent as is, with the parameters on the URL;
 * the plain form sends the parameters as a form when there is no body.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance(boolean https) {
        return INSTANCE;
    }

    /**
     * Whether the reply is un-gzipped depends only on its Content-Encoding header.
     */
    public HttpResponse2 sendOctetStream(NetRequest request, boolean gzip) throws NetException {
        byte[] body = request.getEntityBytes();
        String url = request.getURL();
        // Parameters go on the URL only with a non-empty body and a URL that has no query yet; in
        // every other case they are not sent.
        if (body != null && body.length > 0 && !url.contains("?")) {
            String query = encode(request.getParams());
            if (!query.isEmpty()) {
                url = url + "?" + query;
            }
        }
        return post(url, request, body);
    }

    public HttpResponse2 sendPlain(NetRequest request, boolean gzip) throws NetException {
        byte[] body = request.getEntityBytes();
        if (body == null) {
            // With no body, the parameters become a form body in the platform's default charset.
            body = encode(request.getParams()).getBytes();
            return post(request.getURL(), request, body);
        }
        // With a body, this behaves exactly like sendOctetStream.
        return sendOctetStream(request, gzip);
    }

    private HttpResponse2 post(String url, NetRequest request, byte[] body) throws NetException {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) (request.getProxy() != null
                    ? new URL(url).openConnection(request.getProxy()) : new URL(url).openConnection());
        } catch (IOException e) {
            // Opening failed, so there is no connection to disconnect; this throw happens before
            // the finally.
            throw new NetException("http连接失败 - ConnectionException", "http连接失败", e.getMessage());
        }
        try {
            conn.setConnectTimeout(request.getConnectionTimeout());
            conn.setReadTimeout(request.getSoTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            Map<String, String> head = request.getRequestHead();
            if (head != null) {
                for (Map.Entry<String, String> e : head.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body still posts, with zero bytes.
                out.write(body == null ? new byte[0] : body);
            }
            int status = conn.getResponseCode();
            // Any status but 200 throws, 204 included; the body of such a reply is never read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetException("服务器连接失败 - UnknownServiceException", "服务器连接失败", "status:" + status);
            }
            HttpResponse2 response = new HttpResponse2();
            response.statusCode = status;
            response.statusMessage = conn.getResponseMessage();
            response.headers = conn.getHeaderFields();
            response.url = url;
            InputStream in = conn.getInputStream();
            // The body is un-gzipped only when the server names gzip in Content-Encoding.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            response.body = readAll(in);
            response.success = true;
            return response;
        } catch (IOException e) {
            throw new NetException("http连接失败 - ConnectionException", "http连接失败", e.getMessage());
        } finally {
            // Runs on every path after opening, once the body has been read or an error thrown.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder.encode without a charset uses the platform default and turns spaces
                // into '+'. {"a":"x y","b":null} gives "a=x+y&b=". Keys must not be null.
                sb.append(URLEncoder.encode(e.getKey())).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue()));
            }
        }
        return sb.toString();
    }
}
