package com.amap.sctx.request.tsapiLog.cc;

/**
 * Answer of the meta cc call: codes, the server time and the debug mode switch.
 */
public class CcInfo {
    /**
     * Stays -1 until an answer sets it; the messages default to empty strings.
     */
    public int errcode = -1;
    public String errmsg = "";
    public String errdetail = "";
    public long serverTs;
    public boolean hasDebugMode;
    public boolean debugEnabled;
}
