package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Guards a start screen against a second instance: while one instance of the activity is alive, a
 * new one is blocked (locked and active set) and finished, and does none of its set-up.
 */
public class SplashLifecycleHelper {
    /**
     * Keyed by activity class, so each start screen class has its own guard; weak references let a
     * finished activity be collected.
     */
    static final Map<Class<?>, WeakReference<Activity>> running = new HashMap<>();

    public final Activity activity;
    public boolean active;
    public boolean locked;

    public SplashLifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldIntercept() {
        return isBlocked();
    }

    public boolean isBlocked() {
        synchronized (running) {
            WeakReference<Activity> ref = running.get(activity.getClass());
            Activity other = ref == null ? null : ref.get();
            // A collected, finishing or destroyed instance no longer blocks, and the same instance
            // asking again is never blocked.
            if (other != null && other != activity && !other.isFinishing() && !other.isDestroyed()) {
                locked = true;
                active = true;
                activity.finish();
                return true;
            }
            // The caller becomes the live instance for its class.
            running.put(activity.getClass(), new WeakReference<>(activity));
            return false;
        }
    }
}
