// Stand-in for the AJX page engine's scheduler types (engine not in the tree).
package com.autonavi.minimap.ajx3.scheduler;

public interface IScheduler {
    void post(Runnable runnable);

    void postDelay(Runnable runnable, long delayMills);

    void postDelay(Runnable runnable, long delay, java.util.concurrent.TimeUnit timeUnit);
}
