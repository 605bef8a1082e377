package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** The audio service's one worker thread: its tasks run in order, delayed ones when due. */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final Handler handler;

    private TaskScheduler() {
        // The thread is started once and never quit, so every posted task runs on it in posting
        // order.
        HandlerThread thread = new HandlerThread("audio-service");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * This removes only pending posts of this same Runnable instance. A run already under way is
     * not stopped.
     */
    public void remove(Runnable task) {
        handler.removeCallbacks(task);
    }
}
