package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.BatteryManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Its own class: the perf SDK starts once per run, and PerfSdkTest begins with it off.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadWebViewClientTest {

    /** A page's battery pair is taken when it starts and when it stops, and sent at the stop. */
    @Test
    public void batteryIsTakenAtPageStartAndStop() throws Exception {
        Map<String, String> uploads = new ConcurrentHashMap<>();
        HttpServer server = PerfSdkTest.startLogServer(uploads);
        try {
            PermissionManager.markPrivacyAgreed();
            new PerfLogReporter().create(RuntimeEnvironment.getApplication());
            BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
            PreloadWebViewClient client = new PreloadWebViewClient();
            LifecycleManager owner = new LifecycleManager();
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
            client.onPageStart(owner, "https://example.com/help");
            client.onPageShow(owner, "https://example.com/help");
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 60);
            client.onPageStop(owner, "https://example.com/help");
            String resource = PerfSdkTest.awaitBatteryUpload(uploads);
            assertTrue(resource, resource.contains("\"pageCreateBattery\":80,\"pageDestroyBattery\":60"));
        } finally {
            server.stop(0);
        }
    }
}
