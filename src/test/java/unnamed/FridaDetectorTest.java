package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** The Frida check: a frida-server port on this machine counts only while the cloud switch is on. */
@RunWith(RobolectricTestRunner.class)
public class FridaDetectorTest {

    @Test
    public void listeningFridaPortIsFoundOnlyWhenEnabled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The listener stays open for every detect call below, because try-with-resources spans
        // the whole check.
        try (ServerSocket frida = new ServerSocket(27042, 1, InetAddress.getByName("127.0.0.1"))) {
            // No cloud config is stored yet, so the switch is off and the open port is not
            // reported.
            assertFalse(FridaDetector.INSTANCE.detect(context));
            // The stored value is JSON whose fridaCheck field is itself a JSON string, hence the
            // double escaping.
            new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config)
                    .putString("ajx_cloud_nativeCloud", "{\"fridaCheck\":\"{\\\"enable\\\":true}\"}");
            // Eleven seconds of main-looper time pass before the next detect, and that detect must
            // see the port.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(FridaDetector.INSTANCE.detect(context));
            // A second check within the interval is skipped.
            assertFalse(FridaDetector.INSTANCE.detect(context));
        }
    }
}
