package unnamed;

import android.app.Activity;

/** Keeps the app alive in the background with a foreground service (com.valdevia.keepalive). */
public interface IKeepAliveService {
    /**
     * config gives the notification's text, icon, channel and the activity it opens.
     */
    void startKeepAlive(KeepAliveConfig config, Activity activity);

    void stopKeepAlive(Activity activity);
}
