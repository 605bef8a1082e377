// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.statistics;

import java.util.Map;

/** What happened to one request and when: its marks, times, sizes and result. */
public class RequestStatistics {
    public final StringBuilder marks = new StringBuilder();
    public long start;
    public String url;
    public Map<String, String> requestHeaders;
    public byte[] body;
    public long requestStartTime;
    public int requestWaitQueueSize;
    public long receiveStartTime;
    public long receiveAJXTime;
    public int result;
    public int statusCode;
    public String responseBodyString;
    public long recDataSize;
    public long requestEndTime;

    public void mark(String step) {
        marks.append(step).append(';');
    }
}
