package com.amap.sctx.log;

/**
 * Log context naming only the API that produced the line.
 */
public class LogSource extends LogTag {
    public LogSource(String apiTag) {
        // Empty method, so the tag prints as the API tag followed by "#".
        super(false, apiTag, "");
    }
}
