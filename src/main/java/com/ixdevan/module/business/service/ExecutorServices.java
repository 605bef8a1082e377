/*
 * Keeps one process-wide cached thread pool; execute hands each Runnable to an idle thread or a
 * new one.
 */
package com.ixdevan.module.business.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServices {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
