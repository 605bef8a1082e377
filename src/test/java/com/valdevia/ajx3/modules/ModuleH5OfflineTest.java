package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ModuleH5OfflineTest {

    @Test
    public void pageDownloadsAnOfflineResourceAndHearsAFailure() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound, so runs never clash over a fixed port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/h5/app.zip", exchange -> {
            byte[] body = "offline package".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            IAjxContext page = ModuleAmapAppTest.pushPage();
            // Capacity 2 holds one answer per download call. A third answer would make add throw.
            BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
            JsFunctionCallback callback = args -> answers.add(args[0]);

            Ajx.getInstance().invokeModuleMethod(page, "h5Offline", "downH5OfflineResource", base + "/h5/app.zip", callback);
            // poll gives up after 10 seconds, so a download that never answers fails the test
            // instead of hanging it.
            JSONObject saved = new JSONObject((String) answers.poll(10, TimeUnit.SECONDS));
            // The server has no context for this path, so it answers 404, and the failure message
            // is expected to carry that status.
            Ajx.getInstance().invokeModuleMethod(page, "h5Offline", "downH5OfflineResource", base + "/h5/missing.zip", callback);
            JSONObject failed = new JSONObject((String) answers.poll(10, TimeUnit.SECONDS));

            // Code 1 comes with the saved file's path and code 0 comes with a msg. The saved file
            // must hold exactly the served bytes.
            assertEquals(1, saved.getInt("code"));
            File file = new File(saved.getString("path"));
            assertEquals("offline package", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertEquals(0, failed.getInt("code"));
            assertTrue(failed.getString("msg").contains("404"));
        } finally {
            // Inside finally with no delay, so the server is released even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
