/*
 * Web page screen built on the shared web-page base, with a white title bar over a transparent,
 * light-mode status bar. It uses its own layout and names wb_content as its WebView.
 */
package com.torretro.dazhongcx.module.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.topview.WhiteTopViewManager;
import com.torretro.dazhongcx.inf.TopViewManager;
import com.torretro.dazhongcx.utils.StatusBarUtil;

public class WhiteWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        // Both status bar changes are applied before the base onCreate runs.
        StatusBarUtil.setTransparent(this, null);
        StatusBarUtil.setLightMode(this);
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, String title, String url) {
        // Unlike WebActivity.start there is no key, so this uses the base's title-and-url
        // launcher.
        startWebActivity(context, WhiteWebActivity.class, title, url);
    }

    @Override
    protected TopViewManager createTopViewManager(View root) {
        return new WhiteTopViewManager(root);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_white_web;
    }

    @Override
    protected int getWebViewId() {
        return R.id.wb_content;
    }

}
