package com.amap.sctx.log;

/**
 * Where a log line comes from: class and method, plus an optional message.
 */
public class LogTag {
    public final boolean debug;
    public final String className;
    public final String method;
    private String message;

    public LogTag(boolean debug, String className, String method) {
        this.debug = debug;
        this.className = className;
        this.method = method;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // E.g. "Foo#bar", or "Foo#bar|late" once a message is set.
        return className + "#" + method + (message == null ? "" : "|" + message);
    }
}
