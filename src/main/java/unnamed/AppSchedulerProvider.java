/*
 * Supplies the three IScheduler kinds that ISchedulerProvider asks for, each a shared static
 * instance that forwards work to an executor: the main-thread executor, a new-thread background
 * executor or a single-thread background executor. post hands the runnable over with no delay. The
 * two-argument postDelay assumes milliseconds, while the three-argument form passes the caller's
 * unit through.
 */
package unnamed;

import com.autonavi.minimap.ajx3.scheduler.IScheduler;
import com.autonavi.minimap.ajx3.scheduler.ISchedulerProvider;

import java.util.concurrent.TimeUnit;

/**
 * Each method returns the same static scheduler every time, so callers share one instance per
 * kind.
 */
public class AppSchedulerProvider implements ISchedulerProvider {
    @Override
    public IScheduler mainThread() {
        return MainScheduler.getScheduler();
    }

    @Override
    public IScheduler newThread() {
        return NewThreadScheduler.getScheduler();
    }

    @Override
    public IScheduler singleThread() {
        return SingleThreadScheduler.getScheduler();
    }

    /**
     * Looks up BackgroundExecutor.getSingleThreadExecutor() on every call rather than holding the
     * executor.
     */
    public static class SingleThreadScheduler {
        public static final IScheduler scheduler = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
                BackgroundExecutor.getSingleThreadExecutor().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills) {
                BackgroundExecutor.getSingleThreadExecutor().postDelayed(runnable, delayMills, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills, TimeUnit timeUnit) {
                BackgroundExecutor.getSingleThreadExecutor().postDelayed(runnable, delayMills, timeUnit);
            }
        };

        public static IScheduler getScheduler() {
            return scheduler;
        }
    }

    /**
     * Same forwarding as the single-thread variant, but to getNewThreadExecutor().
     */
    public static class NewThreadScheduler {
        public static final IScheduler scheduler = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
                BackgroundExecutor.getNewThreadExecutor().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills) {
                BackgroundExecutor.getNewThreadExecutor().postDelayed(runnable, delayMills, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills, TimeUnit timeUnit) {
                BackgroundExecutor.getNewThreadExecutor().postDelayed(runnable, delayMills, timeUnit);
            }
        };

        public static IScheduler getScheduler() {
            return scheduler;
        }
    }

    /**
     * Forwards to MainThreadExecutor.getInstance(), looked up on each post.
     */
    public static class MainScheduler {
        public static final IScheduler scheduler = new IScheduler() {
            @Override
            public void post(Runnable runnable) {
                MainThreadExecutor.getInstance().post(runnable);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills) {
                MainThreadExecutor.getInstance().postDelayed(runnable, delayMills, TimeUnit.MILLISECONDS);
            }

            @Override
            public void postDelay(Runnable runnable, long delayMills, TimeUnit timeUnit) {
                MainThreadExecutor.getInstance().postDelayed(runnable, delayMills, timeUnit);
            }
        };

        public static IScheduler getScheduler() {
            return scheduler;
        }
    }
}
