/*
 * Drives a bank-card withdrawal in two calls: getCode asks AccountApi for a cash code, and
 * withdraw sends the withdrawal JSON together with a code. The code request reports both success
 * and error to the view, through onWithdrawSuccess and onWithdrawError. withdraw reports only
 * onWithdrawFinished and leaves its failures to RxJavaSubscribeHelper's default handling.
 */
package com.torretro.dazhongcx.module.pay.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.pay.mvp.contract.WithdrawalContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class WithdrawalPresenter extends WithdrawalContract.Presenter {
    private Activity activity;
    private AccountApi accountApi = new AccountApi();

    public WithdrawalPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getCode() {
        accountApi.requestCashCode(new RxJavaSubscribeHelper<BaseEntity>(activity, true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onWithdrawSuccess();
            }

            @Override
            protected void onOtherError(ApiException baseException) {
                super.onOtherError(baseException);
                view.onWithdrawError();
            }
        });
    }

    /**
     * Nothing here enforces that getCode ran first; the caller supplies the code as a plain
     * string.
     */
    public void withdraw(String json, String code) {
        accountApi.bankCardWithdrawal(json, code, new RxJavaSubscribeHelper<BaseEntity>(activity, true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.onWithdrawFinished();
            }
        });
    }
}
