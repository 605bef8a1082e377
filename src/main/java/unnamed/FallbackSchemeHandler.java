package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * The last stop of the app's own scheme links that nothing else opened: the running pages get
 * the link (as "_on_app_scheme") and route it themselves.
 */
public class FallbackSchemeHandler {
    private final Activity activity;
    private String lastScheme;

    public FallbackSchemeHandler(Activity activity) {
        this.activity = activity;
    }

    public static boolean canHandle(Intent intent) {
        Uri uri = intent.getData();
        // The scheme must equal the app's own exactly, case included; an intent without data is
        // refused.
        return uri != null && AppConfig.getScheme().equals(uri.getScheme());
    }

    public void reset() {
        lastScheme = null;
    }

    public boolean handle(Intent intent) {
        // Precondition: canHandle(intent) returned true, because getData() must not be null here.
        lastScheme = intent.getData().toString();
        Ajx.getInstance().postModuleMessageToAjx("_on_app_scheme", lastScheme);
        // Always reports the link as handled, whatever the pages do with it.
        return true;
    }
}
