package com.cynetia.log;

import com.cynetia.jni.alc.ALCLogLevel;
import com.cynetia.minimap.alc.ALCLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timed steps of one key: start opens it with the expected step count, addTiming adds a step with
 * the time since the previous one, end writes the whole to the performance log, remove drops it.
 * Only keys in the support list are timed once a list is set.
 */
public class SPerfLog {
    public interface PerfLogCallback {
        void onPerfLog(String key, String content);
    }

    /**
     * Open timings by key. Every method is synchronized, so this map is only touched under the
     * class lock.
     */
    private static final Map<String, Timing> TIMINGS = new HashMap<>();
    private static List<String> supportKeys;

    private static class Timing {
        final int steps;
        long last = System.currentTimeMillis();
        final StringBuilder content = new StringBuilder();

        Timing(int steps) {
            this.steps = steps;
        }
    }

    /**
     * With a null list, every key is timed.
     */
    public static synchronized void setSupportKeyList(List<String> keys) {
        supportKeys = keys;
    }

    public static synchronized void start(String key, String step, int steps) {
        if (supportKeys != null && !supportKeys.contains(key)) {
            return;
        }
        // A second start for the same key replaces the open timing and drops its steps.
        Timing timing = new Timing(steps);
        // Content reads "step:ms;step:ms". For example, a start at t=1000 then addTiming at t=1250
        // gives "a:0;b:250".
        timing.content.append(step).append(":0");
        TIMINGS.put(key, timing);
    }

    public static synchronized void addTiming(String key, String step) {
        Timing timing = TIMINGS.get(key);
        // Unknown keys, and keys that start skipped as unsupported, are ignored.
        if (timing == null) {
            return;
        }
        long now = System.currentTimeMillis();
        timing.content.append(';').append(step).append(':').append(now - timing.last);
        timing.last = now;
    }

    public static synchronized void end(String key, PerfLogCallback callback) {
        // Removed before logging, so each start is written at most once.
        Timing timing = TIMINGS.remove(key);
        if (timing == null) {
            return;
        }
        String content = timing.content.toString();
        ALCLog.performanceLogWithLevel(ALCLogLevel.LOG_INFO, key, "perf", "", 0, content);
        if (callback != null) {
            callback.onPerfLog(key, content);
        }
    }

    public static synchronized void remove(String key) {
        TIMINGS.remove(key);
    }
}
