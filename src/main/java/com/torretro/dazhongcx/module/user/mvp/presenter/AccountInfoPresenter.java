/*
 * Fetches account center data through AccountApi and hands the payload to the attached view. The
 * request is subscribed through an RxJavaSubscribeHelper bound to the activity. On success,
 * BaseResponse.getData() is unwrapped for the view; errors routed to onOtherError get the helper's
 * default handling and then showLoadError.
 */
package com.torretro.dazhongcx.module.user.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.module.user.mvp.contract.AccountContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class AccountInfoPresenter extends AccountContract.Presenter {
    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public AccountInfoPresenter(Activity activity){
        this.activity = activity;
    }

    @Override
    public void getAccountInfo() {
        accountApi.getAccountCenterData(new RxJavaSubscribeHelper<BaseResponse<AccountCenterDataBean>>(activity,true) {
            @Override
            public void onResult(BaseResponse<AccountCenterDataBean> response) {
                // The view may be detached by the time the response arrives, so both callbacks
                // check it before use.
                if (view != null) {
                    view.showAccountInfo(response.getData());
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Keeps the helper's own error handling before the view is told.
                super.onOtherError(e);
                if (view != null) {
                    view.showLoadError();
                }
            }
        });
    }
}
