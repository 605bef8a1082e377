package unnamed;

import android.app.Application;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/** How the app is started from outside (a notification, a deep link): the activity that opens. */
public class LocationDispatcher {
    private static final LocationDispatcher INSTANCE = new LocationDispatcher();
    /**
     * One LaunchConfig for the single instance; it looks the activity up again on every call.
     */
    private final LaunchConfig launchConfig = new LaunchConfig();

    public static LocationDispatcher getInstance() {
        return INSTANCE;
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    /** The launcher activity, as the manifest names it. */
    public static class LaunchConfig {
        public String getLauncherClassName() {
            Application app = AMapAppGlobal.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Null when the package declares no launch intent or the intent names no component.
            return launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
        }
    }
}
