package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a url a page hands over as "appurl" (PageNavigator2) in the app that takes it. */
public class AppUrlHandler {
    public static void handleUrl(String url) {
        // A null or empty url opens nothing; any other string is parsed and offered to
        // ACTION_VIEW.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
