/*
 * Builds ThreadFactory instances that wrap a backing factory, or Executors.defaultThreadFactory
 * when none is set, and apply the optional name format, daemon flag, priority and
 * uncaught-exception handler to each new thread. A null setting leaves that property as the
 * backing factory set it. build copies the settings into final locals, so changing the builder
 * afterwards does not affect factories already built.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder {

    public String nameFormat = null;
    public Boolean daemon = null;
    public Integer priority = null;
    public Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    public ThreadFactory backingThreadFactory = null;

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        // Formatting with 0 and discarding the result makes a malformed format string throw here
        // rather than when the first thread is created.
        String.format(nameFormat, 0);
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        return buildThreadFactory(this);
    }

    public static ThreadFactory buildThreadFactory(ThreadFactoryBuilder builder) {
        final String nameFormat = builder.nameFormat;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        final ThreadFactory backingThreadFactory = builder.backingThreadFactory;
        // Threads come from this factory first; the settings below override its values only when
        // set.
        final ThreadFactory threadFactory = backingThreadFactory != null ? backingThreadFactory : Executors.defaultThreadFactory();
        // Each built factory has its own counter; with "worker-%d" it names threads worker-0,
        // worker-1 and so on. AtomicLong keeps the numbers unique when threads are created
        // concurrently.
        final AtomicLong count = nameFormat != null ? new AtomicLong(0) : null;

        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = threadFactory.newThread(r);
                if (nameFormat != null) {
                    thread.setName(String.format(nameFormat, count.getAndIncrement()));
                }
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (uncaughtExceptionHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }

                return thread;
            }
        };
    }
}
