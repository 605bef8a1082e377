package unnamed;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Times the stages of one AJX page (create, first render, ready, ...): each mark keeps the time
 * it was reached, in ms since boot; ending the tracking sends them to the event log.
 */
public class AjxTracker {
    private final String traceId = UUID.randomUUID().toString();
    /**
     * Boot-time ms at creation, so two trackers made in the same ms share it, unlike the random
     * traceId.
     */
    private final String sessionId = String.valueOf(SystemClock.elapsedRealtime());
    /**
     * Insertion order gives the stages in the order first reached; marking a stage again replaces
     * its time but keeps its place.
     */
    public final Map<String, Long> marks = new LinkedHashMap<>();
    private String url = "";

    private void mark(String stage) {
        marks.put(stage, SystemClock.elapsedRealtime());
    }

    public void markCreateStart() { mark("createStart"); }

    public void markViewCreateStart() { mark("viewCreateStart"); }

    public void markViewCreateEnd() { mark("viewCreateEnd"); }

    public void markPause() { mark("pause"); }

    public void markResume() { mark("resume"); }

    public void markFirstRender() { mark("firstRender"); }

    public void markReady() { mark("ready"); }

    public void markDestroy() { mark("destroy"); }

    public void markFullEvent() { mark("fullEvent"); }

    public void markRelease() { mark("release"); }

    public void markRunJs(String url) {
        // The url is logged by endTracking; it stays "" unless this ran.
        this.url = url;
        mark("runJs");
    }

    public void markRunStateInit() { mark("runStateInit"); }

    public String getTraceId() {
        return traceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void endTracking() {
        // Marks are logged as they stand; ending twice logs twice.
        Analytics.logEvent("native", "ajxPageTrace", traceId + " " + url + " " + marks);
    }
}
