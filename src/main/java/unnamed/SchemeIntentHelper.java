package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Makes a scheme intent's page data readable one way: a link built as a URL carries it in its
 * "data" parameter, one built by the app (PageNavigator2.openIntentPage) in the "ajxData" extra.
 */
public class SchemeIntentHelper {

    public static void prepare(Intent intent) {
        Uri uri = intent.getData();
        // An existing ajxData extra takes precedence. Opaque URIs are skipped because
        // getQueryParameter throws on them.
        if (uri == null || uri.isOpaque() || intent.hasExtra("ajxData")) {
            return;
        }
        String data = uri.getQueryParameter("data");
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("ajxData", data);
        }
    }
}
