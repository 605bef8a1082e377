package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The perf SDK: started by the Application's task once the agreement is given, it traces the home
 * page's life cycle and its reports reach the tenant's log server (app_config's server setting).
 */
@RunWith(RobolectricTestRunner.class)
public class PerfSdkTest {

    @Test
    public void homePageLifecycleIsTracedAndUploaded() throws Exception {
        Map<String, String> uploads = new ConcurrentHashMap<>();
        HttpServer server = startLogServer(uploads);
        try {
            // first run: no agreement, the Application's start left the SDK off
            assertFalse(PerfSdk.INSTANCE.isInitialized());
            PermissionManager.markPrivacyAgreed();
            // a later start runs the same task with the agreement given
            new PerfLogReporter().create(RuntimeEnvironment.getApplication());
            assertTrue(PerfSdk.INSTANCE.isInitialized());

            ShadowStatFs.registerStats(new File("/"), 1_000_000, 500_000, 500_000);
            BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
            Robolectric.buildActivity(NewMapActivity.class).setup();
            assertTrue(PageManager.getCurrentPage() instanceof Ajx3Page);
            // a web page opened over it is paused and then closed: the battery pair is taken at
            // its creation and at its destruction
            ComponentLifecycleRegistry webPage = new ComponentLifecycleRegistry(new ComponentLifecycleOwner() { });
            webPage.dispatch(new WebPageLifecycleEvent.Attached("https://example.com/help"));
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 60);
            webPage.dispatch(new WebPageLifecycleEvent.Paused("https://example.com/help"));
            webPage.dispatch(new WebPageLifecycleEvent.Detached("https://example.com/help"));
            String resource = awaitBatteryUpload(uploads);
            assertTrue(resource, resource.contains("\"resourceType\":\"battery\"")
                    && resource.replace("\\/", "/").contains(AppConstants.mainPagePath)
                    && resource.contains("\"pageCreateBattery\":80,\"pageDestroyBattery\":60"));
            assertTrue(uploads.get("/api/v1/common/log/monitor").contains("sessionStart"));
        } finally {
            server.stop(0);
        }
    }

    /** A log server on this machine that the server setting points at; it keeps each path's uploads. */
    static HttpServer startLogServer(Map<String, String> uploads) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SecurityManagerTest.pointServerSetting(server.getAddress().getPort());
        server.createContext("/api/v1/common/log", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                uploads.merge(exchange.getRequestURI().getPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8), String::concat);
            }
            byte[] out = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the perf resource upload holds a battery report, and returns it. */
    static String awaitBatteryUpload(Map<String, String> uploads) throws Exception {
        for (int i = 0; i < 250 && !String.valueOf(uploads.get("/api/v1/common/log/resource/perf")).contains("battery"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.valueOf(uploads.get("/api/v1/common/log/resource/perf"));
    }
}
