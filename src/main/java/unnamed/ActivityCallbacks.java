/*
 * Registers the shared AppVisibilityTracker instance as the Application's activity lifecycle
 * callbacks, and removes visibility listeners from that same tracker; null arguments are ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;

public class ActivityCallbacks {

  @TargetApi(14)
  public static void register(Application app) {
    if (app != null) {
      app.registerActivityLifecycleCallbacks(AppVisibilityTracker.getInstance());
    }
  }

  @TargetApi(14)
  public static void unregister(AppVisibilityChangedListener appVisibilityChangedListener) {
    if (appVisibilityChangedListener != null) {
      AppVisibilityTracker.getInstance().unregisterListener(appVisibilityChangedListener);
    }
  }
}
