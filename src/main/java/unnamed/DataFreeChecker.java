package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

/**
 * Low storage check: with less free space on the data partition than the app needs to run, the
 * start screens tell the user and leave.
 */
public class DataFreeChecker {
    /** Below 10 MB free the app does not start. */
    public static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
    private static DataFreeChecker instance;
    private final Context context;

    DataFreeChecker(Context context) {
        this.context = context;
    }

    public static synchronized DataFreeChecker getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity after that
            // activity ends.
            instance = new DataFreeChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDataFreeLow() {
        // getAvailableBytes counts the space usable by the app on the partition holding the files
        // directory, not the total free space.
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        // The check is strictly less than. Exactly 10,485,760 bytes passes, and one byte fewer
        // fails.
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }

    /** True when storage is low; the caller then leaves after showing the tip. */
    public static boolean check(Activity activity) {
        boolean low = getInstance(activity).isDataFreeLow();
        if (low) {
            showDataFreeTip(activity);
        }
        return low;
    }

    public static void showDataFreeTip(Activity activity) {
        // This is fixed text, not a string resource, so it reads the same in every app language.
        Toast.makeText(activity, "存储空间不足，请清理后再试", Toast.LENGTH_LONG).show();
    }
}
