/*
 * Implements getRouteCity by asking UserApi for the route city list and showing the data unwrapped
 * from the BaseResponse. On onOtherError it runs the helper's default handling and then reports
 * the failure. The Activity from the constructor goes to the request helper.
 */
package com.torretro.dazhongcx.module.common.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.SelectCityListBean;
import com.torretro.dazhongcx.module.common.mvp.contract.RouteCityContract;
import com.torretro.dazhongcx.newApi.UserApi;

public class RouteCityPresenter extends RouteCityContract.Presenter {

    private Activity activity;

    private UserApi userApi = new UserApi();

    public RouteCityPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getRouteCity() {
        userApi.getRouteCityList(new RxJavaSubscribeHelper<BaseResponse<SelectCityListBean>>(activity, true) {
            @Override
            public void onResult(BaseResponse<SelectCityListBean> response) {
                // The view gets only getData(), not the surrounding response.
                view.showRouteCities(response.getData());
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                view.onLoadFailed();
            }
        });
    }
}
