/*
 * Drives the personal-info edit screen: it submits updates and loads picture-check data through
 * UserApi, and loads cities and companies through SysApi. Each request subscribes with an
 * RxJavaSubscribeHelper bound to the activity and, on success, forwards the result to the matching
 * view callback. No error callback is overridden here, so failures are handled by the helper's
 * defaults. The view is used without a null check, so it must stay attached until each callback
 * runs.
 */
package com.torretro.dazhongcx.module.user.mvp.presenter;

import android.app.Activity;

import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.CheckPicBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.CompanyList2Item;
import com.torretro.dazhongcx.model.body.UpdatePersonalInfo;
import com.torretro.dazhongcx.module.user.mvp.contract.UpdatePersonalInfoContract;
import com.torretro.dazhongcx.newApi.SysApi;
import com.torretro.dazhongcx.newApi.UserApi;

import java.util.List;
import java.util.Map;

public class UpdatePersonalInfoPresenter extends UpdatePersonalInfoContract.Presenter {
    private Activity activity;

    /**
     * UserApi serves profile calls; SysApi serves city and company lookups.
     */
    private UserApi userApi = new UserApi();
    private SysApi sysApi = new SysApi();

    public UpdatePersonalInfoPresenter(Activity activity){
        this.activity = activity;
    }

    public void updatePersonalInfo(UpdatePersonalInfo body){
        userApi.updatePersonalInfo(body,new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity response) {
                view.showUpdateSuccess();
            }
        });
    }

    @Override
    public void getInfoData() {
        userApi.checkPic(new RxJavaSubscribeHelper<CheckPicBean>(activity,true) {
            @Override
            public void onResult(CheckPicBean response) {
                view.showCheckPicInfo(response);
            }
        });
    }

    @Override
    public void getCityList() {
        // This is the only request in this class built with false as the helper's second argument;
        // the other three pass true.
        sysApi.getCityList(new RxJavaSubscribeHelper<BaseResponse<List<CityItemBean>>>(activity,false) {
            @Override
            public void onResult(BaseResponse<List<CityItemBean>> response) {
                view.showCityList(response.getData());
            }
        });
    }

    /**
     * companyName is not sent to the server; the callback captures it and returns it to the view
     * with the company map, which is keyed by String.
     */
    public void loadCompanyList(int cityId,final String companyName){
        sysApi.getCompanyList(cityId,new RxJavaSubscribeHelper<BaseResponse<Map<String, List<CompanyList2Item>>>>(activity,true) {
            @Override
            public void onResult(BaseResponse<Map<String, List<CompanyList2Item>>> response) {
                view.showCompanyList(response.getData(),companyName);
            }
        });
    }
}
