package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.business.wing.WingActivity;

/**
 * Opens the page a scheme link names in its "path" parameter (an AJX page path, "path://..."),
 * with "__bv__" appended when given, and the intent's "ajxData" as its data: on the current page,
 * or in the activity's page container when no page is up yet.
 */
public class NativeSchemeHandler {
    private final Activity activity;

    public NativeSchemeHandler(Activity activity) {
        this.activity = activity;
    }

    public static boolean canHandle(Intent intent) {
        Uri uri = intent.getData();
        String path = uri == null ? null : uri.getQueryParameter("path");
        return path != null && path.startsWith("path://");
    }

    public boolean handle(Intent intent) {
        Uri uri = intent.getData();
        // uri and path are not null-checked here, so canHandle must have passed first.
        String url = uri.getQueryParameter("path");
        String version = uri.getQueryParameter("__bv__");
        if (!TextUtils.isEmpty(version)) {
            url = url + "&__bv__=" + version;
        }
        PageParams params = new PageParams();
        params.putString("url", url);
        params.putObject("jsData", intent.getStringExtra("ajxData"));
        PageRouter2 router = PageRegistry.getCurrentPage();
        if (router == null && activity instanceof WingActivity) {
            router = ((WingActivity) activity).getPageContainer();
        }
        if (router == null) {
            // False when there is no current page and the activity has no page container.
            return false;
        }
        router.addPage(Ajx3Page.class, params);
        return true;
    }
}
