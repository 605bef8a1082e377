package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multi-cloud domain lookup keeps its polling timer across refreshes with an unchanged interval. */
@RunWith(RobolectricTestRunner.class)
public class DomainLookupTest {

    @Test
    public void aRollbackBelowTheFloorKeepsTheRunningTimer() {
        CloudConfig.INSTANCE.updateConfig("native",
                "{\"COMMON\":{\"multiCloudsSW570\":1,\"multiCloudsInterval570\":3600,\"multiCloudsRollback570\":30}}");
        DomainLookup lookup = new DomainLookup();
        lookup.refreshSchedule();
        Cancellable timer = lookup.timer;
        lookup.refreshSchedule();

        assertSame(timer, lookup.timer);
        lookup.cancelPolling();
    }
}
