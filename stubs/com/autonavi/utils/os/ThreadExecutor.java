// Stand-in for the map app's utility library (com.autonavi.utils, not served): background work on a shared pool.
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadExecutor() {
    }

    public static void post(Runnable task) {
        POOL.execute(task);
    }
}
