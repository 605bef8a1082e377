package com.torretro.dazhongcx.chuz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WxApiProxy;

/**
 * WeChat's answers come back to this activity (WeChat looks it up by this name); they are handed
 * to WxApiProxy, which passes them to the request that waits for them, and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final WxApiProxy proxy = new WxApiProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy.handleIntent(getIntent(), this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so a later getIntent() returns this answer, not the one that started the
        // activity.
        setIntent(intent);
        proxy.handleIntent(intent, this, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        proxy.handleResponse(baseResp, this);
    }
}
