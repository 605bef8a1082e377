/*
 * Reads and saves order-receiving settings through UserApi. Settings are fetched into an
 * OrderSettingInfoBean for the view. Saving copies that bean's fields into a SaveSettingInfo,
 * together with the current user id and phone from UserInfoManager. Route settings and the order
 * distance each have their own request, and the distance is also kept locally in a preference.
 */
package com.torretro.dazhongcx.module.order.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;
import com.torretro.dazhongcx.model.body.SaveSettingInfo;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderSettingContract;
import com.torretro.dazhongcx.newApi.UserApi;

public class OrderSettingPresenter extends OrderSettingContract.Presenter {

    private final UserApi userApi = new UserApi();

    private Activity activity;

    public OrderSettingPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getOrderSettings() {
        // Only a successful result reaches the view, and only if it is attached; errors get just
        // the base helper's handling.
        userApi.getWorkSettingCheck(new RxJavaSubscribeHelper<OrderSettingInfoBean>(activity,true) {
            @Override
            public void onResult(OrderSettingInfoBean data) {
                if (view != null) {
                    view.showOrderSettings(data);
                }
            }
        });
    }

    public void saveOrderSettings(OrderSettingInfoBean infoBean) {
        // The request body is built from the bean and the current user; the bean itself is not
        // sent or modified.
        SaveSettingInfo saveSettingInfo = new SaveSettingInfo();
        saveSettingInfo.setCid(UserInfoManager.getInstance().getUserId());    //用户编号
        saveSettingInfo.setPhone(UserInfoManager.getInstance().getUserPhone());    //手机号
        // String concatenation turns each of these values into text, so a value of 1 is sent as
        // "1".
        saveSettingInfo.setOnBookType("" + infoBean.getOnBookType());
        saveSettingInfo.setOffBookType("" + infoBean.getOffBookType());
        saveSettingInfo.setTimeSwitch("" + infoBean.getTimeSwitch());
        saveSettingInfo.setShutTimeStart(infoBean.getShutTimeStart());//屏蔽开始时间
        saveSettingInfo.setShutTimeStop(infoBean.getShutTimeStop());  //屏蔽结束时间
        saveSettingInfo.setRouteSwitch("" + infoBean.getRouteSwitch());

        // The route fields are copied as they are; the same fields also go out on their own
        // through saveRouteSettings.
        saveSettingInfo.setRouteAddress(infoBean.getRouteAddress());//路由地址
        saveSettingInfo.setRouteAddressGps(infoBean.getRouteAddressGps());//GPS坐标
        saveSettingInfo.setRouteCity(infoBean.getRouteCity());//地址所在城市名
        saveSettingInfo.setRouteCityId(infoBean.getRouteCityId());//地址所在城市编号
        userApi.saveWorkSetting(saveSettingInfo, new RxJavaSubscribeHelper<BaseEntity> (activity, false) {
            @Override
            public void onResult(BaseEntity data) {
                view.showSaveSuccess();
            }

            @Override
            protected void onOtherError(ApiException e) {
                // After the base handling, a failure leads to showSettingsLoading on the view when
                // it is attached.
                super.onOtherError(e);
                if(view != null) {
                    view.showSettingsLoading();
                }
            }
        });
    }

    public void saveRouteSettings(OrderSettingInfoBean infoBean) {
        // Only the route switch, address, GPS coordinates, city and city id are sent. The view
        // receives the response data, not the bean it was built from.
        userApi.saveRouteSetting(""+infoBean.getRouteSwitch(),
                infoBean.getRouteAddress(),
                infoBean.getRouteAddressGps(),
                infoBean.getRouteCity(),
                infoBean.getRouteCityId(),
                new RxJavaSubscribeHelper<BaseResponse<RouteInfoDataBean>> (activity, false) {
                    @Override
                    public void onResult(BaseResponse<RouteInfoDataBean> listBaseResponse) {
                        if (view != null) {
                            view.showRouteInfo(listBaseResponse.getData());
                        }
                    }

                    @Override
                    protected void onOtherError(ApiException e) {
                        super.onOtherError(e);
                        if(view != null) {
                            view.showSaveFailure();
                        }
                    }
                });
    }

    /**
     * distance and type are final so that the callback can read them once the response arrives.
     */
    public void saveOrderDistance(final int distance, final int type) {
        userApi.setRangeSetting(distance, type, new RxJavaSubscribeHelper<BaseEntity>(activity, false) {
            @Override
            public void onResult(BaseEntity data) {
                // 保存自己的设置
                if( type == 1 ){
                    // Only type 1 stores the distance; any other type clears it. For example,
                    // distance 5 with type 1 stores "5" under param_order_distance, while distance
                    // 5 with type 2 stores an empty string.
                    UserInfoManager.getInstance().putPreference("param_order_distance", "" + distance);
                }else {
                    UserInfoManager.getInstance().putPreference("param_order_distance", "");
                }
                if(view != null) {
                    view.hideSettingsLoading();
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Errors leave the stored preference as it was, since it is written only in
                // onResult.
                super.onOtherError(e);
                if(view != null) {
                    view.showLoadError();
                }
            }
        });
    }
}
