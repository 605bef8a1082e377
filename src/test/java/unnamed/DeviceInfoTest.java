package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void installIdOutlivesTheProcessAndSessionsRenew() {
        // Starting from a reset keeps the first id independent of what earlier tests in this
        // process left behind.
        DeviceInfo.resetState();
        String id = DeviceInfo.getDiu();
        // The second reset plays the part of a new process: the install id must come back
        // unchanged, while a session reset must yield a new session id.
        DeviceInfo.resetState();
        assertEquals(id, DeviceInfo.getDiu());

        String session = DeviceInfo.getSessionId();
        DeviceInfo.resetSession(null);
        assertNotEquals(session, DeviceInfo.getSessionId());
    }

    @Test
    public void ttsIsOffOnABlacklistedModel() throws Exception {
        // Build.MODEL is whatever the test runtime reports, so listing it makes this device
        // blacklisted whatever its name.
        TtsConfig listed = TtsConfig.parse(new JSONObject()
                .put("isAliYun", "1").put("blackList", new org.json.JSONArray().put(Build.MODEL)));
        assertFalse(listed.isEnabled());
        TtsConfig other = TtsConfig.parse(new JSONObject()
                .put("isAliYun", "1").put("blackList", new org.json.JSONArray().put("other-model")));
        assertTrue(other.isEnabled());
    }
}
