/*
 * Receives DingTalk share requests and responses through IDDAPIEventHandler and hands each one to
 * a DingTalkApi delegate. The same delegate also gets the finish and onCreate calls. It is built
 * by the SecurityService that ServiceLocator returns.
 */
package com.torretro.dazhongcx.chuz.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import unnamed.DingTalkApi;
import unnamed.SecurityService;
import unnamed.ServiceLocator;

public class DDShareActivity extends Activity implements IDDAPIEventHandler  {

    public DingTalkApi delegate;

    @Override
    public void finish() {
        delegate.finish(this);
        super.finish();
    }

    @Override
    public boolean onCreatePanelMenu(int i, Menu menu) {
        // Returning false stops the panel menu from being shown for this activity.
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        SecurityService service = ServiceLocator.getService(SecurityService.class);
        // The delegate is only assigned here, so onReq, onResp and finish rely on onCreate having
        // run first. The activity is passed in as both context and event handler.
        delegate = service.create(this);
        delegate.onCreate(bundle, this, this);
    }



    @Override
    public void onReq(BaseReq baseReq) {
        delegate.onReq(baseReq, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        delegate.onResp(baseResp, this);
    }
}
