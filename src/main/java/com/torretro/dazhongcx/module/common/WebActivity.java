/*
 * Web page screen built on the shared web-page base, with a blue title bar and its own layout. It
 * names wb_content as the WebView the base drives.
 */
package com.torretro.dazhongcx.module.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.topview.BlueTopViewManager;
import com.torretro.dazhongcx.inf.TopViewManager;

public class WebActivity extends BaseWebActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, String title, String key, String url) {
        // Passes the title, key and url unchanged to the base launcher, with this class as the
        // target.
        startDictWebActivity(context, WebActivity.class, title, key, url);
    }

    @Override
    protected TopViewManager createTopViewManager(View root) {
        return new BlueTopViewManager(root);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_web;
    }

    @Override
    protected int getWebViewId() {
        return R.id.wb_content;
    }
}
