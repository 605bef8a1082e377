package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.core.network.inter.HttpService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new HashMap<>();

    /**
     * A status of -1 means the callback has not run yet; await polls on it.
     */
    private static class Answer {
        int status = -1;
        int errorCode;
        String body;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/echo", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                is.transferTo(in);
            }
            seen.put("method", exchange.getRequestMethod());
            seen.put("query", exchange.getRequestURI().getQuery());
            seen.put("body", in.toString("UTF-8"));
            seen.put("accept", exchange.getRequestHeaders().getFirst("Accept-Encoding"));
            byte[] out = "{\"code\":1,\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // Only the exact header value "br,gzip" gets a gzip body, so the br test fails if the
            // client sends any other value or order.
            if ("br,gzip".equals(seen.get("accept"))) {
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
                    z.write(out);
                }
                out = gz.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The length is that of the bytes actually sent, which are compressed when gzip
            // applies.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // isSupportBrEncoding is a static flag; clearing it keeps the br test from leaking into
        // the other tests.
        HttpService.isSupportBrEncoding = false;
        server.stop(0);
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper because the answer
     * arrives there, and polling stops once a status is set.
     */
    private Answer await(Answer answer) throws InterruptedException {
        for (int i = 0; i < 250 && answer.status < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    /**
     * The callback fills the answer and ignores the message.
     */
    private HttpClient.ResponseCallback2 into(Answer answer) {
        return (status, errorCode, body, message) -> {
            answer.status = status;
            answer.errorCode = errorCode;
            answer.body = body;
        };
    }

    @Test
    public void postSendsTheParamsAsJsonAndAnswersOnTheMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "t1");
        Answer answer = await(postTo(base + "/api/v1/echo", params));

        assertEquals(200, answer.status);
        assertEquals(0, answer.errorCode);
        assertEquals(1, new JSONObject(answer.body).optInt("code"));
        assertEquals("POST", seen.get("method"));
        assertEquals("t1", new JSONObject(seen.get("body")).getString("tenantId"));
    }

    private Answer postTo(String url, Map<String, Object> params) {
        Answer answer = new Answer();
        new HttpClient(null).post(url, params, null, true, into(answer));
        return answer;
    }

    @Test
    public void requestPutsTheParamsInTheQuery() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("adcode", "110000");
        Answer answer = new Answer();
        new HttpClient(null).requestWithParams(base + "/api/v1/echo", params, null, true, into(answer));
        await(answer);

        assertEquals(200, answer.status);
        assertEquals("GET", seen.get("method"));
        assertEquals("adcode=110000", seen.get("query"));
    }

    @Test
    public void serverErrorAndInvalidUrlComeBackAsErrorCodes() throws Exception {
        // An unregistered path answers 404, which the client reports as both the status and the
        // error code.
        Answer notFound = await(postTo(base + "/missing", new HashMap<>()));
        assertEquals(404, notFound.status);
        assertEquals(404, notFound.errorCode);

        // A non-HTTP scheme produces no status (0) and error code 3.
        Answer invalid = await(postTo("ftp://127.0.0.1/x", new HashMap<>()));
        assertEquals(0, invalid.status);
        assertEquals(3, invalid.errorCode);
    }

    @Test
    public void brEncodingAsksForCompressedBodiesAndDecodesThem() throws Exception {
        // The flag is set before the request so it affects the Accept-Encoding header.
        HttpService.isSupportBrEncoding = true;
        Answer answer = await(postTo(base + "/api/v1/echo", new HashMap<>()));

        assertEquals("br,gzip", seen.get("accept"));
        assertNotNull(answer.body);
        // The body must read as the plain JSON, so the client has to have unzipped the gzip
        // response.
        assertTrue(answer.body, answer.body.startsWith("{\"code\":1"));
    }
}
