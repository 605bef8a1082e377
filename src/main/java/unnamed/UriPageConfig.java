/*
 * Page configuration built from a URI's query parameters. Title hiding and progress hiding are
 * read once in the constructor, while the title is read again on each call. Several flags are
 * fixed to false, and no click handler is provided.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URI配置
 */
public final class UriPageConfig extends PageConfig {
    /**
     * URI
     */
    public Uri uri;
    public String hideTitle;
    public String hideProgress;

    public UriPageConfig(Uri uri) {
        this.uri = uri;
        hideTitle = getQueryParam(uri, "hide_title");
        // open_immersion 非空时优先于 hide_title
        String openImmersion = getQueryParam(uri, "open_immersion");
        if (TextUtils.isEmpty(hideTitle)) {
            hideTitle = openImmersion;
        } else if (!TextUtils.isEmpty(openImmersion)) {
            hideTitle = openImmersion;
        }
        hideProgress = getQueryParam(uri, "hide_progress");
    }

    @Override
    public void onEvent(int i, PageEvents.Event event, PageParams pageParams) {
        // Forwards to the inherited eventHandler without handling the event here.
        eventHandler.onEvent(i, event, pageParams);
    }

    @Override
    public String getTitle() {
        String title = getQueryParam(uri, "title");
        // Only null falls back to the inherited title; an empty parameter is returned as an empty
        // title.
        if (null == title) {
            return super.getTitle();
        }
        return title;
    }

    /**
     * hide_progress 非空且不为 "1" 时返回 true
     */
    @Override
    public boolean isHidden() {
        if (TextUtils.isEmpty(hideProgress)) {
            return false;
        }
        return !TextUtils.equals(hideProgress, "1");
    }

    /**
     * hide_title 为空或不为 "1" 时返回 true
     */
    @Override
    public boolean isExpanded() {
        if (TextUtils.isEmpty(hideTitle)) {
            return true;
        }
        return !TextUtils.equals(hideTitle, "1");
    }

    public final String getQueryParam(Uri uri, String key) {
        // Opaque URIs, such as mailto:x, have no query and yield null.
        if (uri.isOpaque()) return null;
        String param = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(param)) {
            String url = uri.toString();
            if (url.indexOf("?") > 0) {
                String paramUrl = url.substring(url.indexOf("?") + 1);
                String baseUrl = AppConfig.getBaseUrl();
                return Uri.parse(baseUrl + "?" + paramUrl).getQueryParameter(key);
            }
        }
        return param;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ToggleableView.ClickHandler getClickHandler() {
        return null;
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }
}
