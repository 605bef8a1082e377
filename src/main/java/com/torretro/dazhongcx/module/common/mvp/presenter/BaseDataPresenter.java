/*
 * Fetches system data for a key through SysApi and hands the reply to the attached view. On an
 * error that reaches onOtherError, the helper's default handling runs first and then the view is
 * told the load failed. The Activity given to the constructor is passed to each request helper.
 */
package com.torretro.dazhongcx.module.common.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.module.common.mvp.contract.BaseDataContract;
import com.torretro.dazhongcx.newApi.SysApi;

public class BaseDataPresenter extends BaseDataContract.Presenter {
    private final SysApi sysApi = new SysApi();

    private Activity activity;

    public BaseDataPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadSysData(String key) {
        sysApi.getSysData(key, new RxJavaSubscribeHelper<SysDataBean>(activity, false) {
            @Override
            public void onResult(SysDataBean response) {
                // The response is shown as it comes, without unwrapping getData as the other
                // presenters here do.
                view.showSysData(response);
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // Runs after super, so the helper's own error handling happens before the view
                // reacts.
                view.onLoadFailed();
            }
        });
    }
}
