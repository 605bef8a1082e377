package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/** Runs tasks on the main thread. */
public class MainExecutor {
    private static final MainExecutor INSTANCE = new MainExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public void execute(Runnable task) {
        // On the main thread the task runs before execute returns; from any other thread it runs
        // later, in the main queue's order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delay, TimeUnit unit) {
        handler.postDelayed(task, unit.toMillis(delay));
    }
}
