package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Navigation speech: the NUI engine is not ready, so the manager switches to iFlytek and speaks there. */
@RunWith(RobolectricTestRunner.class)
public class SpeechBridgeTest {

    @Test
    public void textIsSpokenThroughTheSwitchedEngineAndStopReportsTheRest() {
        List<String> heard = new ArrayList<>();
        SpeechBridge bridge = SpeechBridge.getInstance();
        bridge.setListener((text, code) -> heard.add(text + ":" + code));

        bridge.speak("前方路口右转");
        // Results are posted to the main looper, so it is idled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A spoken text is reported with 30001.
        assertEquals(Arrays.asList("前方路口右转:30001"), heard);
        assertFalse(bridge.isRunning());

        heard.clear();
        bridge.speak("a");
        bridge.speak("b");
        // Shut down while a and b are still pending: each is reported, in order, with 30002.
        bridge.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a:30002", "b:30002"), heard);
    }
}
