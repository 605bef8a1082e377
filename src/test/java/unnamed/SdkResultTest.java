package unnamed;

import static org.junit.Assert.assertEquals;

import com.dalberen.securitydefence.service.SecurityDefenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tenant.TenantServer;

@RunWith(RobolectricTestRunner.class)
public class SdkResultTest {

    /** With no config and model on the tenant's server, its refusal leaves the service unloaded and is reported. */
    @Test
    public void serverWithoutModelIsRefused() throws Exception {
        TenantServer server = new TenantServer();
        // Port 0 takes a free port. The setting must point there before the app starts.
        SecurityManagerTest.pointServerSetting(server.start(0));
        try {
            SecurityManagerTest.startWithSecurityOn();
            // Waits up to about 10 s for the reported getConfig failure.
            SecurityManagerTest.await(() -> ShadowLog.getLogsForTag("Analytics").stream()
                    .anyMatch(log -> log.msg.contains("action=getConfig") && log.msg.contains("status=1")));
            assertEquals(SecurityDefenceService.STATUS.INIT, SecurityDefenceService.getInstance().getState());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            server.stop();
        }
    }
}
