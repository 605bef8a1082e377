/*
 * Owns four executors that background work is posted to: general, network, log and overlay. The
 * single instance is built on the first getInstance call, which creates all four pools at once
 * from PoolConfig builders with unbounded LinkedBlockingQueue work queues. The post methods hand a
 * Runnable to the matching pool and catch anything thrown, so a rejected or failed submission is
 * printed and dropped rather than reaching the caller.
 */
package com.amap.sctx.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ManagedThreadPool;
import unnamed.PoolConfig;

public class ThreadPoolManager {
    private ManagedThreadPool threadPool;
    private ManagedThreadPool netThreadPool;
    private ManagedThreadPool logThreadPool;
    private ManagedThreadPool overlayThreadPool;

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built instance.
     */
    private volatile static ThreadPoolManager instance;

    private ThreadPoolManager() {
        // 获取当前设备可用的处理器核心数
        int cpuNum = Runtime.getRuntime().availableProcessors();

        PoolConfig.Builder sb = null;
        // The general and net pools scale with cores: on a 4-core device, each gets a core size of
        // 4 and a max of 8.
        sb = ThreadPoolManager.createBuilder(cpuNum, "amap-sctx-threadPool");

        threadPool = ManagedThreadPool.create(sb.build());
        // AbortPolicy makes a refused task throw RejectedExecutionException, which the post
        // methods catch and print.
        threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

        sb = ThreadPoolManager.createBuilder(cpuNum, "amap-sctx-net-threadPool");
        netThreadPool = ManagedThreadPool.create(sb.build());
        netThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

        sb = ThreadPoolManager.createLogBuilder();
        logThreadPool = ManagedThreadPool.create(sb.build());
        logThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());

        sb = ThreadPoolManager.createOverLayBuilder();
        overlayThreadPool = ManagedThreadPool.create(sb.build());
        overlayThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two managers.
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private static PoolConfig.Builder createLogBuilder() {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        PoolConfig.Builder sb = new PoolConfig.Builder();

        // One core thread and one max thread with a FIFO queue, so log tasks run one after another
        // in the order posted.
        sb.setCorePoolSize(1);
        sb.setMaxPoolSize(1);
        sb.setKeepAliveTime(10);
        sb.setWorkQueue(workQueue);
        sb.setPoolName("amap-sctx-log-threadPool");

        return sb;
    }

    private static PoolConfig.Builder createOverLayBuilder() {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        PoolConfig.Builder sb = new PoolConfig.Builder();

        sb.setCorePoolSize(4); // 4个并发
        sb.setMaxPoolSize(4);
        sb.setKeepAliveTime(60);
        sb.setWorkQueue(workQueue);
        sb.setPoolName("amap-sctx-overlay-threadPool");
        return sb;
    }

    private static PoolConfig.Builder createBuilder(int cpuNum, String poolName) {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

        PoolConfig.Builder sb = new PoolConfig.Builder();

        sb.setCorePoolSize(cpuNum);
        sb.setMaxPoolSize(cpuNum * 2);
        sb.setKeepAliveTime(1);
        sb.setWorkQueue(workQueue);
        sb.setPoolName(poolName);

        return sb;
    }

    /**
     * A null pool or a throwing execute leaves the task unrun, with no signal to the caller beyond
     * a printed stack trace.
     */
    public void postLog(Runnable runnable) {
        try {
            if (logThreadPool != null) {
                logThreadPool.getExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void postNet(Runnable runnable) {
        try {
            if (netThreadPool != null) {
                netThreadPool.getExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void postOverlay(Runnable runnable) {
        try {
            if (overlayThreadPool != null) {
                overlayThreadPool.getExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void post(Runnable runnable) {
        try {
            if (threadPool != null) {
                threadPool.getExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
