package com.dalberen.securitydefence.delegate;

/**
 * Where the service writes its log.
 */
public interface ILogDelegate {
    /**
     * One method per level, from debug up to error.
     */
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
