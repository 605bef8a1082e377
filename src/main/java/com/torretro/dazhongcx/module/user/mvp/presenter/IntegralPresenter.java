/*
 * Holds an activity and an AccountApi instance for the integral screen; it defines no requests of
 * its own.
 */
package com.torretro.dazhongcx.module.user.mvp.presenter;

import android.app.Activity;

import com.torretro.dazhongcx.module.user.mvp.contract.IntegralContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class IntegralPresenter extends IntegralContract.Presenter {
    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public IntegralPresenter(Activity activity){
        this.activity = activity;
    }
}
