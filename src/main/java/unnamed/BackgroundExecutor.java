package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's background executors: one thread that runs tasks one after another, and a pool for
 * work that may run side by side (see AppSchedulerProvider).
 */
public class BackgroundExecutor {
    /**
     * Both executors are made when the class loads and are never shut down, so their threads live
     * as long as the process.
     */
    private static final BackgroundExecutor SINGLE = new BackgroundExecutor(Executors.newSingleThreadScheduledExecutor());
    /**
     * At most four tasks run side by side; more wait in the queue.
     */
    private static final BackgroundExecutor NEW_THREAD = new BackgroundExecutor(Executors.newScheduledThreadPool(4));

    private final ScheduledExecutorService executor;

    private BackgroundExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public static BackgroundExecutor getSingleThreadExecutor() {
        return SINGLE;
    }

    public static BackgroundExecutor getNewThreadExecutor() {
        return NEW_THREAD;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        executor.schedule(runnable, delay, unit);
    }
}
