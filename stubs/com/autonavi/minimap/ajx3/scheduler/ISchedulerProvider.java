// Stand-in for the AJX page engine's scheduler types (engine not in the tree).
package com.autonavi.minimap.ajx3.scheduler;

public interface ISchedulerProvider {
    IScheduler mainThread();

    IScheduler newThread();

    IScheduler singleThread();
}
