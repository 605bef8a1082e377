/*
 * Fetches one kind of system data through SysApi and passes the outcome to the attached
 * BaseDataContract view, either as the parsed bean or as a bare error signal.
 */
package com.torretro.dazhongcx.module.settings.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.module.settings.mvp.contract.BaseDataContract;
import com.torretro.dazhongcx.newApi.SysApi;

public class BaseDataPresenter extends BaseDataContract.Presenter {
    private final SysApi sysApi = new SysApi();
    private Activity activity;

    public BaseDataPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * sysType goes straight to the API. A success calls showSysData. onOtherError first runs the
     * helper's own handling and then calls showError.
     */
    public void loadSysData(String sysType) {
        sysApi.getSysData(sysType, new RxJavaSubscribeHelper<SysDataBean>(activity, false) {
            @Override
            public void onResult(SysDataBean sysData) {

                view.showSysData(sysData);
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                view.showError();
            }
        });
    }
}
