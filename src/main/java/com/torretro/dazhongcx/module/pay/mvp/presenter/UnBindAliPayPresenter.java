/*
 * Issues two AccountApi requests about a linked Alipay account: getCode calls fetchSCode, and
 * unBindAliPay sends the account JSON together with a code string. Each request reports to the
 * view inherited from UnBindAliPayContract.Presenter only from onResult, so failures get no view
 * callback here and rely on RxJavaSubscribeHelper's own handling.
 */
package com.torretro.dazhongcx.module.pay.mvp.presenter;

import android.app.Activity;

import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.pay.mvp.contract.UnBindAliPayContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class UnBindAliPayPresenter extends UnBindAliPayContract.Presenter {
    private Activity activity;
    private AccountApi accountApi=new AccountApi();

    public UnBindAliPayPresenter(Activity activity) {
        this.activity=activity;
    }

    @Override
    public void getCode() {
        accountApi.fetchSCode(new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onUnbindSuccess();
            }
        });
    }

    /**
     * The code argument is passed through unchanged; nothing here checks it for null or emptiness.
     */
    public void unBindAliPay(String json, String code) {
        accountApi.unbindAccount(json, code, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onUnbindError();
            }
        });
    }
}
