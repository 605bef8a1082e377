package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The app's background executor: tasks run off the main thread, now or after a delay. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * With two threads, two tasks can run at once, so tasks may not finish in the order they were
     * given.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        // The future is dropped, so a task scheduled here can't be cancelled.
        executor.schedule(task, delay, unit);
    }

    /** The executor that runs repeating tasks (polling): the same background pool. */
    public static TaskExecutor getScheduledExecutor() {
        return INSTANCE;
    }

    /** Runs the task after initialDelay and then every period until the returned handle is cancelled. */
    public Cancellable schedulePeriodic(Runnable task, long initialDelay, long period, TimeUnit unit) {
        final ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
        // false lets a run in progress finish and stops only the later runs. A run that throws
        // also stops all later runs.
        return () -> future.cancel(false);
    }
}
