package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainExecutor {
    private static final MainExecutor INSTANCE = new MainExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
