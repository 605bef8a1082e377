package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valdevia.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The page bundle update: the app asks the update server and takes the patch it names. */
@RunWith(RobolectricTestRunner.class)
public class BundleUpdateManagerTest {
    private static final byte[] PATCH = "ajx patch of home".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;
    private String asked;
    private volatile byte[] reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/files/home_2.ajx", exchange -> answer(exchange, PATCH));
        server.createContext("/api/v1/common/ajx/update/web", exchange -> {
            asked = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, reply);
        });
        server.start();
        AccessibilityUtil.mainCache.putString("serverHost", base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The server answers one patch of the bundle "home" with the given md5; the app checks for updates. */
    private void checkWithAnswer(String md5) throws Exception {
        JSONObject patch = new JSONObject().put("name", "home").put("publishId", "p7").put("fileName", "home_2.ajx")
                .put("url", base + "/files/home_2.ajx").put("md5", md5).put("checkInterval", 300);
        JSONObject data = new JSONObject().put("publishOrderId", "p7").put("packages", new JSONArray().put(patch));
        reply = new JSONObject().put("ts", 1L).put("data", data.toString()).toString().getBytes(StandardCharsets.UTF_8);
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        manager.stateHandler.removeMessages(1);
        manager.checkUpdate("1");
        long end = System.currentTimeMillis() + 10000;
        // The manager hands its state to the pages (a delayed message) once the update is through.
        while (System.currentTimeMillis() < end && !manager.stateHandler.hasMessages(1)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void patchNamedByServerIsRunOnceItsMd5Holds() throws Exception {
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        BundleInfo home = new BundleInfo("home", "home_1.ajx", "all");
        manager.singleBundleNames.add("home");
        manager.singleBundles.put("home", home);
        File file = new File(manager.getDiffDirPath(), "home_2.ajx");

        checkWithAnswer("0123456789abcdef0123456789abcdef");
        assertEquals("home_1.ajx", new JSONObject(asked).getJSONObject("packages").getJSONObject("home").getString("base"));
        assertEquals("", home.getCurrentVersion());
        assertFalse(file.exists());

        String md5 = MD5Util.getStringMD5("ajx patch of home");
        checkWithAnswer(md5);
        assertEquals("home_2.ajx", home.getCurrentVersion());
        assertEquals(300, home.checkInterval);
        assertEquals(md5, MD5Util.getFileMD5(file));
        assertTrue(LegacyAjxPrefs.getLegacyBundleInfo(manager.context).contains("home_2.ajx"));
    }
}
