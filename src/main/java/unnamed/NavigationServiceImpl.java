package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/**
 * The web views' URL interceptor (WebUrlInterceptor): a URL whose scheme a WebView does not load
 * (tel:, sms:, intent:, another app's scheme, ...) is blocked and handed to the app that takes it.
 */
public class NavigationServiceImpl implements WebUrlInterceptor {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript", "blob");

    @Override
    public boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !WEB_SCHEMES.contains(scheme.toLowerCase());
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (!isBlockedUrl(url)) {
            return false;
        }
        Context context = view.getContext();
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (url.startsWith("intent:")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            Logger2.logException(e);
        }
        return true;
    }
}
