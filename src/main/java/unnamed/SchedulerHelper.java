/*
 * Reads the rx3.purge-enabled system property once at class load, with a default of true. Every
 * executor it creates has one core thread and uses that flag as its remove-on-cancel policy. With
 * the flag on, cancelled tasks leave the queue at once instead of staying until their delay runs
 * out.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;

/**
 * Creates scheduled executors that honour the {@code rx3.purge-enabled} system property.
 */
public final class SchedulerHelper {

    public static final boolean purgeEnabled;

    static {
        purgeEnabled = SchedulerHelper.getBooleanProperty(true, "rx3.purge-enabled", true, true, new SystemPropertyReader());
    }

    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1, threadFactory);
        exec.setRemoveOnCancelPolicy(purgeEnabled);

        return exec;
    }

    public static final class SystemPropertyReader implements Function<String, String> {
        @Override
        public String apply(String key) {
            return System.getProperty(key);
        }
    }

    /**
     * When trueIfCustom is false, the getter is never called and defaultValueForEmpty is returned.
     * Otherwise a missing property gives defaultValue, only the exact text "true" gives true, and
     * values like "TRUE" or "yes" give false.
     */
    public static boolean getBooleanProperty(boolean trueIfCustom, String key, boolean defaultValue,
                                      boolean defaultValueForEmpty, Function<String, String> getter) {
        if (trueIfCustom) {
            try {
                String s = getter.apply(key);
                if (s == null) {
                    return defaultValue;
                }
                return "true".equals(s);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Other failures, such as a refused property read, fall
                // back to defaultValue.
                Exceptions.throwIfFatal(ex);
                return defaultValue;
            }
        } else {
            return defaultValueForEmpty;
        }
    }

}
