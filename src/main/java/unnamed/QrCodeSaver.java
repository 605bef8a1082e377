package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valdevia.jsaction.JavaScriptMethods;

/**
 * Opens a scheme for an H5 page (DeviceHelper.openScheme, JsOpenUrlAction) and keeps the page's
 * openUrl request, whose answer is the scheme's outcome: "result" 1 opened, 0 nothing handles it.
 */
public class QrCodeSaver {
    private static final QrCodeSaver INSTANCE = new QrCodeSaver();
    /**
     * This is false until the first start, so a callback before any start answers 0.
     */
    private boolean opened;

    public static QrCodeSaver getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // The one shared instance keeps only the latest start's outcome, and setCallback
            // reports whichever start came last.
            opened = true;
        } catch (Exception e) {
            Logger2.logException(e);
            opened = false;
        }
    }

    public void setCallback(JavaScriptMethods jsMethods, JsRequest request) {
        try {
            org.json.JSONObject answer = new org.json.JSONObject();
            answer.put("_action", request.actionName);
            answer.put("result", opened ? 1 : 0);
            jsMethods.callJs(request.callbackName, answer.toString());
        } catch (org.json.JSONException e) {
            Logger2.logException(e);
        }
    }
}
