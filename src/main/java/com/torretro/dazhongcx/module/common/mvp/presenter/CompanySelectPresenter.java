/*
 * Requests the business list for a key through SysApi, unwraps the data list from the BaseResponse
 * and passes it to the view. When onOtherError fires, it runs the helper's default handling and
 * then reports the failure to the view. The Activity from the constructor is handed to the request
 * helper.
 */
package com.torretro.dazhongcx.module.common.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.module.common.mvp.contract.CompanySelectContract;
import com.torretro.dazhongcx.newApi.SysApi;

import java.util.List;

public class CompanySelectPresenter extends CompanySelectContract.Presenter {

    private Activity activity;

    private SysApi sysApi = new SysApi();

    public CompanySelectPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadBusinessItems(String key) {
        sysApi.getBusinessList(key, new RxJavaSubscribeHelper<BaseResponse<List<BusinessItemBean>>>(activity, true) {
            @Override
            public void onResult(BaseResponse<List<BusinessItemBean>> response) {
                // Only the data list inside the BaseResponse reaches the view, not the wrapper.
                view.showBusinessItems(response.getData());
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // Called after super, so the helper's default handling comes first.
                view.onLoadFailed();
            }
        });
    }
}
