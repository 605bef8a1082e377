package com.amap.location.support.log;

/**
 * Where the framework's log lines go.
 */
public interface ILog {
    /**
     * level is one of ALLog's DEBUG..ERROR (3 to 6). tag, msg and tr may each be null.
     */
    void log(int level, String tag, String msg, Throwable tr);
}
