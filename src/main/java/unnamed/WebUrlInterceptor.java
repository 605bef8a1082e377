package unnamed;

import android.webkit.WebView;

/**
 * Decides how a WebView handles URLs: whether to block them and whether to take over loading them.
 */
public interface WebUrlInterceptor {

    /**
     * 判断是否需要拦截当前请求URL
     * @param url 请求的URL字符串
     */
    boolean isBlockedUrl(String url);

    /**
     * 处理WebView中的URL
     *
     * @param view 当前WebView实例
     * @param url 待处理的URL字符串
     */
    boolean shouldOverrideUrl(WebView view, String url);

}
