package com.amap.sctx.alclog;

import com.cynetia.log.SLog;
import com.cynetia.log.SPerfLog;

/**
 * Callback that writes a finished timing of one key to the SDK log.
 */
public class PerfCallback {
    private final String key;

    private PerfCallback(String key) {
        this.key = key;
    }

    public static PerfCallback getInstance(String key) {
        // Builds a new callback on every call; nothing is cached per key.
        return new PerfCallback(key);
    }

    public SPerfLog.PerfLogCallback getPerfLogCallback() {
        // The key passed to the lambda is ignored; the key given to getInstance is logged instead.
        return (k, content) -> SLog.i("sctxPerf", key, content);
    }
}
