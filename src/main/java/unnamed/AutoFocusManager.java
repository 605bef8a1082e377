/*
 * Keeps a camera refocusing when its current focus mode is auto or macro. Each completed focus
 * schedules another one after a 2 second background wait. All state changes are synchronized on
 * the manager, and stop ends the cycle.
 */
package unnamed;

import android.hardware.Camera;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * 相机自动对焦管理器：在支持自动对焦的设备上，周期性触发对焦并在对焦完成后继续对焦循环。
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {

    public static final Collection<String> autoFocusModes = new ArrayList<>(2);

    static {
        autoFocusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
        autoFocusModes.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    public final Camera camera;
    public final boolean useAutoFocus;
    public boolean stopped;
    public boolean focusing;
    public AsyncTask<?, ?, ?> pendingTask;

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // For any other focus mode, no focusing call is made; the constructor still calls
        // startFocus, which then does nothing.
        useAutoFocus = autoFocusModes.contains(currentFocusMode);
        startFocus();
    }

    public final synchronized void startAutoFocusTimer() {
        // Allows at most one delay task at a time. If the pool rejects the task, the cycle halts
        // until startFocus or onAutoFocus runs again.
        if (!stopped && pendingTask == null) {
            AsyncTask<Object, Object, Object> newTask = new FocusDelayTask();
            try {
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                pendingTask = newTask;
            } catch (final RejectedExecutionException ree) {
                Logger2.logException(ree);
            }
        }
    }

    public final synchronized void cancelTimer() {
        if (pendingTask != null) {
            if (pendingTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) interrupts the sleeping task. The task logs the interrupt and still
                // calls startFocus, which returns because stop has set stopped.
                pendingTask.cancel(true);
            }
            pendingTask = null;
        }
    }

    public synchronized void startFocus() {
        if (useAutoFocus) {
            // Cleared because this runs from the finished delay task, which frees the slot for the
            // next timer.
            pendingTask = null;
            if (!stopped && !focusing) {
                try {
                    camera.autoFocus(this);
                    focusing = true;
                } catch (RuntimeException re) {
                    // If autoFocus throws, a retry is scheduled after the delay instead of ending
                    // the cycle.
                    startAutoFocusTimer();
                }
            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (useAutoFocus) {
            cancelTimer();
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Logger2.logException(re);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // success is ignored; every result schedules the next focus.
        focusing = false;
        startAutoFocusTimer();
    }

    /** 等待 2 秒后再次触发对焦 */
    public final class FocusDelayTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object... voids) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ie) {
                Logger2.logException(ie);
                Thread.currentThread().interrupt();
            }
            startFocus();
            return null;
        }
    }
}
