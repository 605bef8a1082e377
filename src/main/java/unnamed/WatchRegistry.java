package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valdevia.global.AMapAppGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the foreground or background, counting its started
 * activities.
 */
public class WatchRegistry {
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified.
     */
    static final List<ActivityWatch.ExitWatchListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Changed only in the lifecycle callbacks, which Android calls on the main thread.
     */
    static int started;
    static Application registeredWith;

    public static synchronized void addListener(ActivityWatch.ExitWatchListener listener) {
        Application app = AMapAppGlobal.getApplication();
        if (registeredWith != app) {
            registeredWith = app;
            // Activities that were already started before this registration are not counted.
            started = 0;
            app.registerActivityLifecycleCallbacks(new Callbacks());
        }
        listeners.add(listener);
    }

    public static void removeListener(ActivityWatch.ExitWatchListener listener) {
        listeners.remove(listener);
    }

    /** True while none of the app's activities is started (as counted since the first listener). */
    public static boolean isAppInBackground() {
        return started == 0;
    }

    static class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Going from zero to one start means foreground; any further start is reported as
            // onChanged.
            started++;
            for (ActivityWatch.ExitWatchListener l : listeners) {
                if (started == 1) {
                    l.onForeground(activity.getClass());
                } else {
                    l.onChanged(activity.getClass());
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at zero, since an activity started before registration can still stop.
            started = Math.max(0, started - 1);
            if (started == 0) {
                for (ActivityWatch.ExitWatchListener l : listeners) {
                    l.onBackground(activity.getClass());
                }
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override public void onActivityResumed(Activity activity) { }

        @Override public void onActivityPaused(Activity activity) { }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
