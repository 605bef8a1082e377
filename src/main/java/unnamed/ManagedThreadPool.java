package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread pool built from a PoolConfig; its threads are daemons named after the pool.
 */
public class ManagedThreadPool {
    private final ThreadPoolExecutor executor;

    private ManagedThreadPool(PoolConfig config) {
        AtomicInteger count = new AtomicInteger();
        // keepAliveTime is read in seconds. The pool works on config.workQueue itself, so that
        // queue belongs to this pool alone.
        executor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, config.keepAliveTime,
                TimeUnit.SECONDS, config.workQueue, r -> {
                    // Threads are named poolName-1, poolName-2 and so on, in creation order; the
                    // count never resets, even after idle threads end.
                    Thread t = new Thread(r, config.poolName + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the process's JVM from exiting.
                    t.setDaemon(true);
                    return t;
                });
    }

    public static ManagedThreadPool create(PoolConfig config) {
        return new ManagedThreadPool(config);
    }

    public void setRejectedExecutionHandler(RejectedExecutionHandler handler) {
        executor.setRejectedExecutionHandler(handler);
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
