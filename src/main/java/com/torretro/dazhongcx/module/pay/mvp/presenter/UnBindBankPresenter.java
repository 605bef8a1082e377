/*
 * Sends a request, with no arguments, to unbind the bank card, and maps its outcome onto the view
 * inherited from UnBindBankContract.Presenter. onResult calls onUnbindSuccess, and any error
 * routed to onOtherError calls onUnbindError.
 */
package com.torretro.dazhongcx.module.pay.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.pay.mvp.contract.UnBindBankContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class UnBindBankPresenter extends UnBindBankContract.Presenter {
    private Activity activity;
    private AccountApi accountApi = new AccountApi();

    public UnBindBankPresenter(Activity activity) {
        this.activity = activity;
    }

    public void unBindBank() {
        accountApi.unBindBankCard(new RxJavaSubscribeHelper<BaseEntity>(activity, true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onUnbindSuccess();
            }

            @Override
            protected void onOtherError(ApiException baseException) {
                // super runs first, so the helper's default error handling still happens before
                // the view is told.
                super.onOtherError(baseException);
                view.onUnbindError();
            }
        });
    }
}
