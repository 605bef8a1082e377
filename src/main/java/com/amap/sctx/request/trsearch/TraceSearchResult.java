package com.amap.sctx.request.trsearch;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the TraceSearch call.
 */
public class TraceSearchResult extends CloudResult {
    /**
     * The tracks found by the search, with their count.
     */
    public com.amap.sctx.trace.SCTXTraceResult result;
}
