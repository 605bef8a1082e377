// Stand-in for the map app's network library (com.autonavi.core.network, not served): its shared
// background thread pool; priority and tag only label the work.
package com.autonavi.core.network.util.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool DEFAULT = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool defaultInstance() {
        return DEFAULT;
    }

    public void execute(Runnable task, int priority, String tag) {
        executor.execute(task);
    }
}
