package com.amap.sctx.request.push.exchange.log;

/**
 * A failed exchange-code upload, as logged.
 */
public class ExchangeLog {
    /**
     * Plain public fields, 0 and null until set.
     */
    public int code;
    public String message;
    public String detail;
}
