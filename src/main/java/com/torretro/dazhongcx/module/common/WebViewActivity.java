/*
 * Loads one of several fixed pages in a WebView, choosing the URL and title from the "tag" extra.
 * Most tags read the URL directly from a matching extra, while "recommend" reads it from shared
 * preferences and appends the user's phone and id. An empty URL shows a toast and finishes;
 * otherwise JavaScript is enabled, certificate errors cancel the load, and the back key walks the
 * WebView history before leaving.
 */
package com.torretro.dazhongcx.module.common;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ToastUtils;

public class WebViewActivity extends BaseActivity {

    private TextView titleView;
    private WebView webView;
    private String url;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
    }

    private void initWebView() {
        titleView = (TextView) findViewById(R.id.tv_wtitle);
        Bundle bundle = getIntent().getExtras();
        tag = bundle.getString("tag");
        // Each branch sets both the URL and a fixed title. A tag matching none leaves url null,
        // which the empty check below treats as no link.
        if (tag.equals("about")) {
            url = bundle.getString("AboutOur");
            titleView.setText("关于我们");
        } else if (tag.equals("agreement")) {
            url = bundle.getString("Agreement");
            titleView.setText("服务协议");
        } else if (tag.equals("withdrawalRule")) {
            url = bundle.getString("WithdrawalRule");
            titleView.setText("提现规则");
        } else if (tag.equals("withdrawalProcess")) {
            url = bundle.getString("WithdrawalProcess");
            titleView.setText("");
        } else if ("recommend".equals(tag)) {
            url = SharePreferencesManager.getInstance().readString("recommend_h5");
            DLog.debug("recomment h5 url:"+url);
            if (!TextUtils.isEmpty(url)){
                // The appended text starts with "?", so the phone and id become the query string
                // only when the stored URL has none of its own.
                url = new StringBuilder(url).append("?dirPhone=").append(UserInfoManager.getInstance().getUserPhone())
                        .append("&dirId=").append(UserInfoManager.getInstance().getUserId()).toString();
                DLog.debug("string builder reccommend :" + url);
            }

            titleView.setText("推荐奖励");
        }

        // Catches both a null url from an unmatched tag and an empty preference value; finishing
        // here leaves webView null.
        if (TextUtils.isEmpty(url)){
            ToastUtils.getInstance().showResource(R.string.link_empty);
            finish();
        }else {
            webView = (WebView) findViewById(R.id.w_web);
            // setWebContentsDebuggingEnabled exists from API 19, hence the version guard; passing
            // false keeps these pages out of remote debugging.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
            WebSettings webSettings = webView.getSettings();
            // Wide viewport together with overview mode lets pages laid out for wider screens
            // scale down to fit.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Reject pages whose certificate cannot be verified
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.loadUrl(url);
            DLog.debug("======end load："+url);
        }
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are popped one at a time before the activity closes;
        // webView is null when no URL was loaded.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void goBack(View view) {
        onBackPressed();
    }
}
