package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * A task worker that runs a round whenever an input is reported (trigger type 2), instead of on
 * a timer.
 */
public class SecurityEventTask extends BaseLoopHandler {

    public SecurityEventTask(@NonNull Looper looper, ArrayList wrappers) {
        super(looper, wrappers);
    }

    @Override
    public void onTaskAdded(SecurityTask task) {
    }

    @Override
    public void start() {
        startTasks();
    }

    @Override
    public void stop() {
        stopTasks();
    }

    @Override
    public void destroy() {
        destroyTasks();
    }

    @Override
    public void reportEvent(String tag, int flag, String message) {
        super.reportEvent(tag, flag, message);
        if (running) {
            // Message 2 asks the base loop for a round. While not running, the report still
            // reaches the base class but starts no round.
            sendEmptyMessage(2);
        }
    }

    @Override
    public void loop() {
        // A round that was queued before stop arrives here and is skipped.
        if (running) {
            runTasks();
        }
    }
}
