package com.amap.sctx.request.trsearch;

/**
 * Query of a terminal's tracks: service, track name (order id), time window and correction
 * settings.
 */
public class TraceSearchParams {
    public String sid;
    public String trname;
    /**
     * queryHistoryTrace sets starttime to startTime minus timeoutMillis and endtime to startTime.
     */
    public long starttime;
    public long endtime;
    public int recoup = 1;
    public int gap = 50;
    public int ispoints = 1;
    public int denoise = 1;
    public int mapmatch = 1;
    public int threshold = 0;
    public int mode = 2;
}
