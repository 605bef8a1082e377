package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page timings: a page's report goes to the event log once the page has been rendered. */
@RunWith(RobolectricTestRunner.class)
public class PageTimerTest {

    @Test
    public void renderedPageIsAnalysed() {
        PageTimer timer = PageTimer.getInstance();
        timer.setOpenPageTime("path://page.js", 1000L);
        timer.setFirstRenderTime("path://page.js", 1500L);
        timer.reportPage("path://page.js");
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.startsWith("native/analyse_data") && log.msg.contains("\"fd\":500")));
    }
}
