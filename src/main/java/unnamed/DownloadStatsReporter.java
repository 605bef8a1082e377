package unnamed;

import android.os.SystemClock;

/**
 * Start-up times (ms since boot): the start, the first page shown, the JS service's start and its
 * report; reportStats sends them to the event log once.
 */
public class DownloadStatsReporter {
    private static final DownloadStatsReporter INSTANCE = new DownloadStatsReporter();
    private long startTime;
    private long pageTime;
    private long serviceStartTime;
    private long serviceReportTime;
    private long engineStartTime;
    private long engineEndTime;
    private int engineInitType;

    public static DownloadStatsReporter getInstance() {
        return INSTANCE;
    }

    public void markStart() {
        // 0 means not marked yet, so only the first call counts.
        if (startTime == 0) {
            // elapsedRealtime includes deep sleep and ignores wall-clock changes, so the
            // differences stay valid.
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void markPage() {
        if (pageTime == 0) {
            pageTime = SystemClock.elapsedRealtime();
        }
    }

    public void onServiceOpenPage() {
        if (serviceStartTime == 0) {
            serviceStartTime = SystemClock.elapsedRealtime();
        }
    }

    /** The page engine's start begins (AjxInitializer.initialize). */
    public void onEngineInitStart() {
        // Unlike the marks, the engine times are overwritten on every start.
        engineStartTime = SystemClock.elapsedRealtime();
    }

    /** The page engine is up; initType says how it loaded its bundles. */
    public void onEngineInitialized(int initType) {
        engineEndTime = SystemClock.elapsedRealtime();
        engineInitType = initType;
    }

    /** When the page engine was up (0 before). */
    public long getEndTime() {
        return engineEndTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getServiceStartTime() {
        return serviceStartTime;
    }

    public long getServiceReportTime() {
        return serviceReportTime;
    }

    public void reportStats() {
        // serviceReportTime doubles as the sent flag, so the stats go out once.
        if (serviceReportTime != 0) {
            return;
        }
        serviceReportTime = SystemClock.elapsedRealtime();
        // A mark not yet taken goes out as 0.
        Analytics.logEvent("native", "startStats", "start=" + startTime + " page=" + pageTime
                + " engineStart=" + engineStartTime + " engineEnd=" + engineEndTime + " engineInitType=" + engineInitType
                + " serviceStart=" + serviceStartTime + " report=" + serviceReportTime);
    }
}
