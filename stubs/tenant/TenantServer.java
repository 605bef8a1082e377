// Stand-in for the host app's tenant servers (they can't be had): a small in-memory HTTP server on the
// JDK's com.sun.net.httpserver, on 127.0.0.1, that the app reaches through its own server setting
// (AppConfig). It answers each path from what a run has put into it; endpoint groups register their
// paths in the constructor, one line each.
package tenant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TenantServer {

    /** One endpoint: answers a request with its body bytes (JSON as UTF-8). */
    public interface Endpoint {
        Answer handle(Request request) throws Exception;
    }

    /** A request: its method, path (no leading '/'), raw query and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: HTTP status, content type and body. */
    public static class Answer {
        public final int status;
        public final String type;
        public final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private HttpServer server;

    public TenantServer() {
        // Endpoint groups: one line each.
        new SecurityEndpoints(this);
        new DriverInfoEndpoints(this);
    }

    /** Registers an endpoint under its path (no leading '/'). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
        }
        Endpoint endpoint = endpoints.get(path);
        Answer answer;
        try {
            answer = endpoint == null ? new Answer(404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8))
                    : endpoint.handle(new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), bos.toByteArray()));
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer.body);
        }
    }
}
