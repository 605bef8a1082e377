/*
 * Lets global hooks replace schedulers. createScheduler builds one from a supplier, routing it
 * through initHook when set, and decorateScheduler passes an existing scheduler through
 * onSchedulerHook when set. Each hook is volatile and read once into a local, so a change from
 * another thread cannot land between the null check and the call. Any Throwable from a supplier or
 * hook goes to Exceptions.propagate.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {
    public static volatile Converter<Scheduler, Scheduler> onSchedulerHook;
    public static volatile Converter<Callable<Scheduler>, Scheduler> initHook;

    public static Scheduler callRequireNonNull(Callable<Scheduler> s) {
        try {
            Scheduler d = s.call();
            // The NullPointerException thrown here is caught by the catch below and passed to
            // propagate like any other failure.
            if (d == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return d;
        } catch (Throwable ex) {
            // propagate is expected to rethrow
            Exceptions.propagate(ex);
            // Lets the method compile without a return value; if reached, throw null raises a
            // NullPointerException.
            throw null;
        }
    }

    public static <T, R> R applyFunction(Converter<T, R> f, T x) {
        try {
            return f.apply(x);
        } catch (Throwable ex) {
            // propagate is expected to rethrow
            Exceptions.propagate(ex);
            throw null;
        }
    }

    public static Scheduler applyCallableHook(Converter<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        Scheduler d = applyFunction(f, s);
        // A hook that returns null gets the same NullPointerException message as a null supplier
        // result.
        Objects.requireNonNull(d, "Scheduler Callable returned null");
        return d;
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Converter hook = SchedulerHooks.onSchedulerHook;
        return hook == null ? scheduler : (Scheduler) applyFunction(hook, scheduler);
    }

    public static Scheduler createScheduler(Callable<Scheduler> schedulerSupplier) {
        Objects.requireNonNull(schedulerSupplier, "scheduler == null");
        Converter<Callable<Scheduler>, Scheduler> hook = SchedulerHooks.initHook;
        return hook == null ? callRequireNonNull(schedulerSupplier) : applyCallableHook(hook, schedulerSupplier);
    }
}
