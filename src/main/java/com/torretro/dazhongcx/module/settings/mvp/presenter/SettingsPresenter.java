/*
 * Logs the user out by chaining two requests: a GPS upload flowable, then the logout call. Logout
 * starts only after the GPS flowable emits an item. The response then passes through the shared
 * thread switch and response check, and a successful result tells the view through
 * onLogoutSuccess.
 */
package com.torretro.dazhongcx.module.settings.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.settings.mvp.contract.SettingsContract;
import com.torretro.dazhongcx.newApi.GPSApi;
import com.torretro.dazhongcx.newApi.LoginApi;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class SettingsPresenter extends SettingsContract.Presenter {
    private Activity activity;

    public SettingsPresenter(Activity activity) {
        this.activity = activity;
    }

    public void logout() {
        // Flowable.just with an empty string is only a trigger and its value is ignored. The GPS
        // flowable is created inside flatMap, when the chain is subscribed.
        Flowable.just("")
                .flatMap(new Function<String, Flowable<BaseEntity>>() {
                    @Override
                    public Flowable<BaseEntity> apply(String s) throws Exception {
                        return new GPSApi().createGpsFlowable();
                    }
                })
                .flatMap(new Function<BaseEntity, Flowable<BaseEntity>>() {
                    @Override
                    public Flowable<BaseEntity> apply(final BaseEntity baseEntity) throws Exception {
                        return new LoginApi().createLogoutFlowable();
                    }
                })
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(new RxJavaSubscribeHelper<BaseEntity>(activity, true) {
                    @Override
                    public void onResult(BaseEntity baseEntity) {
                        view.onLogoutSuccess();
                    }
                });
    }
}
