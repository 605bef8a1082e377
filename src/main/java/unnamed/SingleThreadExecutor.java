/*
 * Process-wide executor that runs submitted tasks one at a time, in submission order, on a single
 * worker thread named with the pattern single-pool-%d.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *单例模式
 */
public class SingleThreadExecutor implements Executor {

    /**
     * The instance is built when Holder is first initialized, which happens on the first
     * getInstance call or other access to Holder.
     */
    public static class Holder {
        public static SingleThreadExecutor instance = new SingleThreadExecutor();

        public static SingleThreadExecutor getInstance() {
            return instance;
        }
    }

    public final ThreadPoolExecutor executor;


    public SingleThreadExecutor() {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactoryBuilder namedThreadFactory = new ThreadFactoryBuilder();
        namedThreadFactory.setNameFormat("single-pool-%d");
        ThreadFactory factory = namedThreadFactory.build();
        // One core and one maximum thread with an unbounded queue, so tasks never run concurrently
        // and wait in FIFO order instead of being rejected; the zero keep-alive has no effect on
        // the core thread.
        executor = new ThreadPoolExecutor(1, 1, 0L, unit, queue, factory);
    }

    public static SingleThreadExecutor getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
