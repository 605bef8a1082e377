/*
 * Requests home data for the personal screen and forwards either the result or a failure to the
 * view. loadHomeInfo passes the channel and longitude strings to AccountApi.loadHome, using a
 * helper tied to the activity.
 */
package com.torretro.dazhongcx.module.user.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.module.user.mvp.contract.PersonalContract;
import com.torretro.dazhongcx.newApi.AccountApi;

public class PersonalPresenter extends PersonalContract.Presenter {
    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public PersonalPresenter(Activity activity){
        this.activity = activity;
    }

    public void loadHomeInfo(String channelId, String longitude) {
        accountApi.loadHome(channelId, longitude, new RxJavaSubscribeHelper<HomeEntity>(activity,true) {
            @Override
            public void onResult(HomeEntity homeInfo) {
                // The view is used without a null check, so it must still be attached when the
                // result arrives.
                view.showHomeInfo(homeInfo);
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Runs the helper's default error handling first.
                super.onOtherError(e);
                // A failed home load is reported to the view.
                view.onLoadFailed();
            }
        });
    }
}
