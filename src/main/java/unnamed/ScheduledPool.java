/*
 * A thread pool built on a ScheduledThreadPoolExecutor that runs tasks at a fixed rate and gives
 * each scheduled future to the base pool for tracking.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledPool extends BaseThreadPool {
    public ScheduledPool(PoolConfig conf) {
        try {
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(conf.getCorePoolSize(), conf);
            super.executor = executor;

            executor = (ScheduledThreadPoolExecutor)super.executor;
            // Core threads time out when idle, so an idle pool can drop to zero threads.
            executor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            // A failure while building the executor is only logged, so the constructor never
            // throws.
            ErrorLogger.logError(e, "TPool", "ThreadPool");
            e.printStackTrace();
        }
    }

    public static ScheduledPool create(PoolConfig conf) {
        return new ScheduledPool(conf);
    }

    //定时器
    public void scheduleTask(PoolTask param, long delay ,long interval, TimeUnit unit) {
        // Cancelled tasks are never scheduled.
        if (isTaskCancelled(param))
            return;

        ScheduledFuture future;
        ThreadPoolExecutor executor = super.executor;
        // With no executor, or one that is shut down, the task is dropped without notice.
        if (executor == null || executor.isShutdown()) {
            return;
        }

        // The task records the pool's name before it is scheduled.
        param.pool = super.poolName;

        try {
            future = ((ScheduledThreadPoolExecutor)super.executor).scheduleAtFixedRate(param, delay, interval, unit);
        } catch (RejectedExecutionException e) {
            // A rejected task is logged and is not tracked.
            ErrorLogger.logError(e, "TPool", "addTask");
            return;
        }

        if (future != null) {
            super.trackTask(param, future);
        }
    }
}
