/*
 * Runs submitted tasks on a ThreadPoolExecutor whose pending work waits in a NodeBlockingQueue,
 * using numbered threads from a shared factory. Callers can drop queued tasks with clearQueue and
 * can poll isBusy before submitting more.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityExecutor implements Executor {

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Shared by every instance, so thread numbers start at 1 and keep rising across pools.
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "PriorityExecutor #"
                    + threadCounter.getAndIncrement());
        }
    };

    public final BlockingQueue<Runnable> workQueue = new NodeBlockingQueue<>();

    public final ThreadPoolExecutor executor;


    /**
     * 设置核心线程数
     */
    public PriorityExecutor(int poolSize) {
        // Core size is poolSize and the maximum is 256; threads beyond the core exit after one
        // idle second.
        executor = new ThreadPoolExecutor(poolSize, 256, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public void clearQueue() {
        if (workQueue != null) {
            workQueue.clear();
        }
    }

    public boolean isBusy() {
        // Becomes true once running tasks reach the core size, for example 4 active with a core of
        // 4.
        return executor.getActiveCount() >= executor.getCorePoolSize();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


}
