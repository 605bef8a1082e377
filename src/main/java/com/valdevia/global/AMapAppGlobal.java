package com.valdevia.global;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * The host app's globals: the application, the activity on top and the map activity.
 */
public class AMapAppGlobal {
    private static Application application;
    /**
     * Weak references keep these globals from holding finished activities alive. The getters
     * return null before a set and once the activity is collected.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static WeakReference<Activity> newMapActivity = new WeakReference<>(null);

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /** The map activity (com.valdevia.activity.NewMapActivity), typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getNewMapActivity() {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller, not here.
        return (T) newMapActivity.get();
    }

    public static void setNewMapActivity(Activity activity) {
        newMapActivity = new WeakReference<>(activity);
    }
}
