/*
 * Routes incoming scheme intents to the Ajx script layer through one shared instance. An intent
 * that arrives before the script sends its ready message through onMessageReceive is held and
 * posted when that message arrives. Intents that arrive later are posted at once.
 */
package unnamed;

import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.message.IAjxMessageReceiver;

/**
 * scheme 协议路由类
 */
public class SchemeRouter2 implements IAjxMessageReceiver {
    private static final SchemeRouter2 INSTANCE = new SchemeRouter2();

    public static SchemeRouter2 getInstance() {
        return INSTANCE;
    }

    /** A link for the pages: sent now when their script is ready, else kept until it is. */
    public void handleScheme(Intent intent) {
        if (jsReady) {
            sendSchemeToAjx(intent);
        } else {
            setPendingIntent(intent);
        }
    }

    /**
     * Set only by the ready message and never reset here, so once true every later intent goes
     * straight through.
     */
    public boolean jsReady = false;
    /**
     * Holds only the latest intent; a second intent before readiness replaces the first.
     */
    public Intent pendingIntent;

    public boolean isJsReady() {
        return jsReady;
    }

    public void sendSchemeToAjx(Intent intent) {
        // The intent must carry data. The marker text in its URI is replaced before the string is
        // posted as the app scheme message.
        String newScheme = intent.getData().toString().replace("_for_ajx_scheme", "YYAppSA");
        Ajx.getInstance().postModuleMessageToAjx("_on_app_scheme", newScheme);
    }

    public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void onMessageReceive(String name, String data) {
        // Other message names are ignored. The held intent is flushed only after jsReady is set,
        // so a handleScheme call made meanwhile posts directly.
        if ("_js_ready_to_route_scheme".equals(name)) {
            jsReady = true;
            if (pendingIntent != null) {
                sendSchemeToAjx(pendingIntent);
                // Cleared after sending so a repeated ready message does not post it again.
                pendingIntent = null;
            }
        }
    }

}
