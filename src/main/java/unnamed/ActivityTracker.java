package unnamed;

import android.app.Activity;

/**
 * Static shortcuts that pass the activity to the shared ActivityWatcher instance.
 */
public class ActivityTracker {

    /**
     * 将 Activity 交给 ActivityWatcher 绑定
     *
     * @param activity 要绑定的Activity实例
     */
    public static void attachActivity(Activity activity) {
        ActivityWatcher.getInstance().attach(activity);
    }

    /**
     * 从 ActivityWatcher 解除 Activity 的绑定
     *
     * @param activity 要解除绑定的Activity实例
     */
    public static void detachActivity(Activity activity) {
        ActivityWatcher.getInstance().detach(activity);
    }
}
