/*
 * Sends the five route fields of an OrderSettingInfoBean to UserApi and passes the
 * RouteInfoDataBean from the reply to the view. On onOtherError the helper's default handling runs
 * before view.onLoadFailed. The Activity given at construction is handed to the request helper.
 */
package com.torretro.dazhongcx.module.common.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;
import com.torretro.dazhongcx.module.common.mvp.contract.SelectAddressContract;
import com.torretro.dazhongcx.newApi.UserApi;

/**
 * saveRouteSetting saves the route setting and shows what the save returns.
 */
public class SelectAddressPresenter extends SelectAddressContract.Presenter {

    private Activity activity;

    private UserApi userApi = new UserApi();

    public SelectAddressPresenter(Activity activity) {
        this.activity = activity;
    }

    public void saveRouteSetting(OrderSettingInfoBean orderSettingInfoBean) {
        // The switch value is sent as its string form, e.g. 1 becomes "1"; argument order must
        // match UserApi.saveRouteSetting.
        userApi.saveRouteSetting(orderSettingInfoBean.getRouteSwitch() + "",
                orderSettingInfoBean.getRouteAddress(),
                orderSettingInfoBean.getRouteAddressGps(),
                orderSettingInfoBean.getRouteCity(),
                orderSettingInfoBean.getRouteCityId(),
                new RxJavaSubscribeHelper<BaseResponse<RouteInfoDataBean>>(activity, false) {
                    @Override
                    public void onResult(BaseResponse<RouteInfoDataBean> response) {
                        // Unwraps the reply with getData before showing it, so the view sees route
                        // info rather than the BaseResponse.
                        view.showRouteInfo(response.getData());
                    }

                    @Override
                    protected void onOtherError(ApiException e) {
                        super.onOtherError(e);
                        // Follows super, so the helper's default error handling runs first.
                        view.onLoadFailed();
                    }
                });
    }

}
