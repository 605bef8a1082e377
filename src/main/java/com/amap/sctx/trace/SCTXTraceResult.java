package com.amap.sctx.trace;

import java.util.List;

/**
 * Tracks found by a trace search.
 */
public class SCTXTraceResult {
    /**
     * Set apart from tracks, so it need not equal the size of tracks.
     */
    public int counts;
    public List<SCTXTrace> tracks;
}
