/*
 * Runs the handler's registered tasks repeatedly on a looper at a fixed rate, rescheduling itself
 * with message 2 after each pass.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.util.ArrayList;

public class SecurityHeartbeatTask extends BaseLoopHandler {
    public static final String logTag = "z";
    /**
     * Milliseconds between the starts of passes; stays -1 when frequency is 0.
     */
    public long intervalMs = -1L;

    public SecurityHeartbeatTask(@NonNull Looper looper, ArrayList wrappers, float frequency) {
        super(looper, wrappers);

        if (frequency != 0) {
            // Float division, so a frequency of 2 gives 500 ms and 0.5 gives 2000 ms.
            intervalMs = (long) (1000 / frequency);
            StringBuilder sb = new StringBuilder();
            sb.append("regularTime: ").append(intervalMs).append(", frequency:").append(frequency);
        }
    }

    @Override
    public void onTaskAdded(SecurityTask task) {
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
    public void start() {
        startTasks();
        sendEmptyMessage(2);
    }

    @Override
    public void loop() {
        if (!running) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "task handler is not running!");
            return;
        }
        long startTime = System.currentTimeMillis();
        runTasks();
        long endTime = System.currentTimeMillis();
        // Wait out the rest of the interval after the time the tasks took.
        long taskCost = (startTime - endTime) + intervalMs;
        // With a 500 ms interval and tasks taking 120 ms, the next pass is delayed 380 ms; if the
        // tasks overran, it runs at once. With intervalMs at -1 it always runs at once.
        if (taskCost <= 0) {
            sendEmptyMessage(2);
        } else {
            sendEmptyMessageDelayed(2, taskCost);
        }
    }
}
