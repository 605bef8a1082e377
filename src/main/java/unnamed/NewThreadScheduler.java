/*
 * Rx Scheduler whose workers are ScheduleWorker instances built from a ThreadFactory; by default
 * the factory names threads RxNewThreadScheduler.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {

    public static final ThreadFactoryImpl DEFAULT_FACTORY;

    static {
        // The rx3.newthread-priority system property is clamped to the Thread priority range. If
        // it is unset or unparsable, NORM_PRIORITY is used, and a value of 20 becomes
        // MAX_PRIORITY.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));

        DEFAULT_FACTORY = new ThreadFactoryImpl("RxNewThreadScheduler", priority);
    }

    public final ThreadFactory threadFactory;

    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }


    @NonNull
    @Override
    public Worker createWorker() {
        return new ScheduleWorker(threadFactory);
    }

}
