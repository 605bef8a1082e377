/*
 * Runs tasks on one ScheduledExecutorService made from the given thread factory, wrapping every
 * task with ErrorReporter.wrap first. The worker-style calls return EmptyDisposable once disposed.
 * The direct calls instead rely on the executor rejecting work after shutdown and then also return
 * EmptyDisposable. A delay of zero or less submits the task at once rather than scheduling it.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker implements Cancellable {
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public ScheduledWorker(ThreadFactory threadFactory) {
        this.executor = SchedulerHelper.newScheduledExecutor(threadFactory);
    }

    @NonNull
    @Override
    public Cancellable schedule(@NonNull Runnable action) {
        // Passes a null unit with delay 0, so scheduleActual takes the submit path, which never
        // reads the unit.
        return scheduleTimed(action, 0L, (TimeUnit) null);
    }

    @NonNull
    @Override
    public Cancellable scheduleTimed(@NonNull Runnable run, long delayTime, @NonNull TimeUnit unit) {
        return this.disposed ? EmptyDisposable.INSTANCE : scheduleActual(run, delayTime, unit, null);
    }

    @NonNull
    public ScheduledRunnable scheduleActual(Runnable run, long delayTime, @NonNull TimeUnit unit, @Nullable RequestFilter parent) {
        Runnable decoratedRun = ErrorReporter.wrap(run);
        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, parent);
        // If the parent refuses the task, it is returned without reaching the executor, so it
        // never runs.
        if (parent != null && !parent.add(sr)) {
            return sr;
        }
        try {
            sr.setFuture(delayTime <= 0 ? this.executor.submit((Callable) sr) : this.executor.schedule((Callable) sr, delayTime, unit));
        } catch (RejectedExecutionException ex) {
            // On rejection, as after shutdown, the task is taken out of the parent, the error is
            // reported and the task is returned with no future set.
            if (parent != null) {
                parent.remove(sr);
            }
            ErrorReporter.report(ex);
        }
        return sr;
    }

    @Override
    public void cancel() {
        if (!this.disposed) {
            this.disposed = true;
            // shutdownNow drops queued tasks and interrupts running ones; the disposed check turns
            // repeat calls into no-ops.
            this.executor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!this.disposed) {
            this.disposed = true;
            // Unlike cancel(), this lets already queued tasks run while new submissions are
            // rejected.
            this.executor.shutdown();
        }
    }

    public Cancellable scheduleDirect(Runnable run, long delayTime, TimeUnit unit) {
        ScheduledDirectTask task = new ScheduledDirectTask(ErrorReporter.wrap(run), true);
        try {
            task.setFuture(delayTime <= 0 ? this.executor.submit(task) : this.executor.schedule(task, delayTime, unit));
            return task;
        } catch (RejectedExecutionException ex) {
            ErrorReporter.report(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public Cancellable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = ErrorReporter.wrap(run);
        // scheduleAtFixedRate throws IllegalArgumentException for a period of 0 or less, so that
        // case goes to ScheduledPeriodicTask, which is handed the executor.
        if (period <= 0) {
            ScheduledPeriodicTask task = new ScheduledPeriodicTask(decoratedRun, this.executor);
            try {
                task.setFuture(initialDelay <= 0 ? this.executor.submit(task) : this.executor.schedule(task, initialDelay, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                ErrorReporter.report(ex);
                return EmptyDisposable.INSTANCE;
            }
        }
        PeriodicDirectTask task2 = new PeriodicDirectTask(decoratedRun, true);
        try {
            task2.setFuture(this.executor.scheduleAtFixedRate(task2, initialDelay, period, unit));
            return task2;
        } catch (RejectedExecutionException ex2) {
            ErrorReporter.report(ex2);
            return EmptyDisposable.INSTANCE;
        }
    }
}
