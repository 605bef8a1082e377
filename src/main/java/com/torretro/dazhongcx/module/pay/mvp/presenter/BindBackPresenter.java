/*
 * Sends a bank-card binding request through AccountApi and reports the outcome to the view
 * inherited from BindBankContract.Presenter. A result calls onBindSuccess. An error calls
 * onBindError with the server's message only when the error carries a BaseEntity with resStatus 3.
 */
package com.torretro.dazhongcx.module.pay.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.pay.mvp.contract.BindBankContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class BindBackPresenter extends BindBankContract.Presenter{
    private Activity activity;
    private AccountApi accountApi=new AccountApi();

    public BindBackPresenter(Activity activity) {
        this.activity=activity;
    }

    public void bindBank(String json) {
        accountApi.bindBankCard(json, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onBindSuccess();
            }


            @Override
            protected void onOtherError(ApiException baseException) {
                super.onOtherError(baseException);
                // The server's error body arrives in the exception's object field. Status 3 is the
                // only case that reaches the view; any other failure gets only the default
                // handling from super.
                if (baseException!=null&&baseException.object!=null&&baseException.object instanceof BaseEntity){
                    BaseEntity baseEntity= (BaseEntity) baseException.object;
                    if (baseEntity.getResStatus()==3){
                        view.onBindError(baseEntity.getMessage());
                    }
                }
            }
        });
    }
}
