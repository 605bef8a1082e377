package unnamed;

import android.app.Activity;

/** Keeps the app in the foreground with a notification while a ride needs it (KeepAliveServiceImpl). */
public interface IKeepAliveService {
    void startKeepAlive(KeepAliveConfig config, Activity activity);

    void stopKeepAlive(Activity activity);
}
