// Stand-in for the AJX page engine's scheduler registry (engine not in the tree): the host hands
// it the threads that engine work runs on.
package com.autonavi.minimap.ajx3.scheduler;

public class Schedulers {
    private static ISchedulerProvider provider;

    public static void init(ISchedulerProvider schedulerProvider) {
        provider = schedulerProvider;
    }

    public static IScheduler mainThread() {
        return provider.mainThread();
    }

    public static IScheduler newThread() {
        return provider.newThread();
    }

    public static IScheduler singleThread() {
        return provider.singleThread();
    }
}
