package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;

/** The map activity that registered itself, and a context for code that has none. */
public class AppContextProvider2 {
    /**
     * Held weakly so a finished activity can be collected, after which getActivity returns null;
     * it is also null before any registration.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void registerActivity(Activity a) {
        activity = new WeakReference<>(a);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static Activity getTopActivity() {
        Activity top = AMapAppGlobal.getTopActivity();
        // The app's top activity first; the registered one only when there is none.
        return top != null ? top : getActivity();
    }

    /** The registered activity, or the application while there is none. */
    public static Context getContext() {
        Activity a = getActivity();
        // An activity context when there is one; code that must outlive it should use
        // getApplicationContext.
        return a != null ? a : AMapAppGlobal.getApplication();
    }

    public static Context getApplicationContext() {
        return AMapAppGlobal.getApplication();
    }
}
