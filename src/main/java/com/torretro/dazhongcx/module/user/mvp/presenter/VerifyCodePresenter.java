/*
 * Handles the SMS-code flow: sendVerifyCode asks AccountApi for a code for the phone, and
 * verifyCode submits phone, code and new password together. Each success is forwarded to the view,
 * and failures are left to RxJavaSubscribeHelper.
 */
package com.torretro.dazhongcx.module.user.mvp.presenter;

import android.app.Activity;

import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.user.mvp.contract.VerifyCodeContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class VerifyCodePresenter extends VerifyCodeContract.Presenter {
    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public VerifyCodePresenter(Activity activity){
        this.activity = activity;
    }

    public void verifyCode(String phone, String smsCode, String password) {
        // The password travels in the same request as the code, so there is no separate
        // set-password step.
        accountApi.validateAndSetPassword(phone, smsCode, password, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity response) {
                // A successful verify is passed straight to the view.
                view.onVerifySuccess();
            }
        });
    }

    public void sendVerifyCode(String phone) {
        accountApi.getValidateCode(phone, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity response) {
                view.showCodeSent();
            }
        });
    }
}
