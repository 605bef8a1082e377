package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * Tells the running pages about the device's state as the host sees it: screen on/off, network
 * type changes, and the app going to the background.
 */
public class ScreenStateReporter {
    private static ScreenStateReporter instance;

    public static synchronized ScreenStateReporter getInstance(Context context) {
        // One instance, made lazily under the class lock, serves all callers.
        if (instance == null) {
            instance = new ScreenStateReporter();
        }
        return instance;
    }

    public void notifyEvent(Context context, String type, String value) {
        // Analytics gets the event first, then the pages get it as a module message keyed by type.
        Analytics.log("native", type, value);
        Ajx.getInstance().postModuleMessageToAjx(type, value);
    }

    public void notifyStop() {
        // Background entry is posted under type "app" with value "stop".
        Ajx.getInstance().postModuleMessageToAjx("app", "stop");
    }
}
