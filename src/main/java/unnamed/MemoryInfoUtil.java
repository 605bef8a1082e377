/*
 * Fills an ActivityManager.MemoryInfo for the context, returning null if anything throws,
 * including for a null context, and an unfilled one if the activity service is unavailable.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoUtil {

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {

        ActivityManager.MemoryInfo memoryInfo = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
        } catch (Throwable e) {
            return null;
        }
        return memoryInfo;
    }

}
