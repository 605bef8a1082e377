package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/** Starts an activity from the app's context; gives false when no app takes the intent. */
public class IntentLauncher {
    public static boolean startActivity(Intent intent) {
        // The application context has no task of its own, so Android needs NEW_TASK to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AMapAppGlobal.getApplication().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; other exceptions reach the caller.
            Logger2.logException(e);
            return false;
        }
    }
}
