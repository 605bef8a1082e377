package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** Runs tasks on the main thread. */
public class MainThreadExecutor implements Executor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        // Unlike MainExecutor.execute, this always posts, even on the main thread, so the task
        // never runs before execute returns.
        handler.post(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        handler.postDelayed(runnable, unit.toMillis(delay));
    }

    public void schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Same as postDelayed; toMillis cuts the delay to whole milliseconds.
        handler.postDelayed(runnable, unit.toMillis(delay));
    }
}
