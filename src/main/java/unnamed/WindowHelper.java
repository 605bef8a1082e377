package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** The liveness pages keep the screen on while they show. */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setupWindow(Activity activity) {
        // Applies to this activity's window, and only while that window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
