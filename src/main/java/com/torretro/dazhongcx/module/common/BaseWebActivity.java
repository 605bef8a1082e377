package com.torretro.dazhongcx.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.inf.TopViewManager;
import com.torretro.dazhongcx.model.DataItemBean;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.newApi.SysApi;
import com.torretro.dazhongcx.utils.CommonUtils;

/**
 * Web page screen: a top bar with the title and a WebView showing the url. With a key, the page is
 * the system dictionary's entry named by the key, of the type given as the url.
 */
public abstract class BaseWebActivity extends BaseActivity {
    private WebView webView;

    public static void startWebActivity(Context context, Class<? extends BaseWebActivity> cls, String title, String url) {
        // A null key makes onCreate load url directly.
        startDictWebActivity(context, cls, title, null, url);
    }

    public static void startDictWebActivity(Context context, Class<? extends BaseWebActivity> cls, String title,
                                            String key, String url) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        // The key is put even when null. onCreate treats null and empty alike through
        // TextUtils.isEmpty.
        intent.putExtra("key", key);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public abstract int getContentView();

    protected abstract int getWebViewId();

    protected abstract TopViewManager createTopViewManager(View root);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        View root = findViewById(android.R.id.content);
        TopViewManager topViewManager = createTopViewManager(root);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the top bar keeps whatever title it already has.
        if (title != null) {
            topViewManager.setTitle(title);
        }
        webView = (WebView) findViewById(getWebViewId());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        final String url = getIntent().getStringExtra("url");
        final String key = getIntent().getStringExtra("key");
        // A key takes precedence. url is then not loaded but used as the dictionary type.
        if (!TextUtils.isEmpty(key)) {
            loadDictPage(url, key);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * A dictionary page: the system dictionary's entry of this type and name holds the link.
     */
    private void loadDictPage(final String type, final String name) {
        new SysApi().getSysData(type, new RxJavaSubscribeHelper<SysDataBean>(this, false) {
            @Override
            public void onSuccess(SysDataBean sysDataBean) {
                // Every matching entry is loaded, so with duplicates the last one is what shows.
                // With no match, nothing is loaded.
                for (DataItemBean item : sysDataBean.getData()) {
                    if (type.equals(item.getDictType()) && name.equals(item.getDictName())) {
                        webView.loadUrl(item.getDictValue());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the WebView is released while the activity is still
        // being torn down.
        CommonUtils.destroyWebView(webView);
        super.onDestroy();
    }
}
