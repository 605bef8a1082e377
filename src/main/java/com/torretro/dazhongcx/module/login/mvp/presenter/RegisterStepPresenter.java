/*
 * Presenter for the registration steps. Each public method sends one request through the
 * RegisterApi or SysApi built in the constructor. It then hands the result to the contract's view
 * from inside an RxJavaSubscribeHelper callback. Successful results and error payloads go to
 * different view methods. Error payloads are forwarded only when the ApiException carries a
 * BaseEntity. The login call stores the credentials through UserInfoManager before it tells the
 * view to move on.
 */
package com.torretro.dazhongcx.module.login.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.model.body.RegisterFirstBean;
import com.torretro.dazhongcx.model.body.RegisterSecondBean;
import com.torretro.dazhongcx.model.body.RegisterThirdBean;
import com.torretro.dazhongcx.module.login.mvp.contract.RegisterStepContract;
import com.torretro.dazhongcx.newApi.RegisterApi;
import com.torretro.dazhongcx.newApi.SysApi;

import java.util.List;

public class RegisterStepPresenter extends RegisterStepContract.Presenter {

    /**
     * Passed as the first constructor argument of every RxJavaSubscribeHelper created below.
     */
    private Activity activity;

    private RegisterApi registerApi;
    private SysApi sysApi;

    public RegisterStepPresenter(Activity activity) {
        registerApi = new RegisterApi();
        sysApi = new SysApi();
        this.activity = activity;
    }

    @Override
    public void getCityList() {
        sysApi.getCityList(new RxJavaSubscribeHelper<BaseResponse<List<CityItemBean>>>(activity,true) {
            @Override
            public void onResult(BaseResponse<List<CityItemBean>> response) {
                view.showCityList(response.getData());
            }
        });
    }

    /**
     * The phone and password are captured for the callback. The phone is written onto the returned
     * LoginBean and the password is saved with it, so onNextStep runs only after the login info
     * has been stored.
     */
    public void registerAndLogin(final String phone,final String password) {
        registerApi.login(phone, password, new RxJavaSubscribeHelper<LoginBean>(activity,true) {

            @Override
            public void onResult(LoginBean bean) {
                bean.setAppPhone(phone);
                UserInfoManager.getInstance().saveLoginInfo(bean,password);
                view.onNextStep();
            }
        });
    }

    /**
     * Sends the bean through submitStepTwo. Success only hides the loading state. This
     * onOtherError override does not call super, so an error without a BaseEntity payload triggers
     * no view call here.
     */
    public void submitFirstStep(RegisterFirstBean bean) {
        registerApi.submitStepTwo( bean, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
                    @Override
                    public void onResult(BaseEntity entity) {
                        view.hideLoading();
                    }

                    @Override
                    public void onOtherError(ApiException e) {
                        // instanceof is already false for null, so the null check does not change
                        // which branch runs.
                        if (e.object != null && e.object instanceof BaseEntity) {
                            view.showSubmitResult((BaseEntity) e.object);
                        }
                    }
                });
    }

    /**
     * Same pattern through submitStepThree: success calls showEmpty, and a BaseEntity error
     * payload goes to showCityError.
     */
    public void submitSecondStep(RegisterSecondBean secondBean) {
        registerApi.submitStepThree(secondBean, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.showEmpty();
            }

            @Override
            public void onOtherError(ApiException e) {
                if (e.object != null && e.object instanceof BaseEntity) {
                    view.showCityError((BaseEntity) e.object);
                }
            }
        });
    }

    /**
     * Same pattern through submitStepFour: success calls showRetry, and a BaseEntity error payload
     * goes to showCityResult.
     */
    public void submitThirdStep(RegisterThirdBean thirdBean) {
        registerApi.submitStepFour( thirdBean, new RxJavaSubscribeHelper<BaseEntity>(activity,true) {
            @Override
            public void onResult(BaseEntity entity) {
                view.showRetry();
            }

            @Override
            public void onOtherError(ApiException e) {
                if (e.object != null && e.object instanceof BaseEntity) {
                    view.showCityResult((BaseEntity) e.object);
                }
            }
        });
    }

    /**
     * position is not sent with the request. It is captured and handed back unchanged with the
     * data to showBusinessList.
     */
    public void loadBusinessList(String type, final int position) {
        sysApi.getBusinessList(type, new RxJavaSubscribeHelper<BaseResponse<List<BusinessItemBean>>>(activity,false) {
            @Override
            public void onResult(BaseResponse<List<BusinessItemBean>> response) {
                view.showBusinessList(response.getData(), position);
            }
        });
    }

    public void loadRegisterInfo(String phone) {
        registerApi.getRegisterInfo(phone, new RxJavaSubscribeHelper<BaseResponse<RegisterInfoDataBean>>(activity,true) {

            @Override
            public void onResult(BaseResponse<RegisterInfoDataBean> response) {
                view.showRegisterInfo(response.getData());
            }

            // Unlike the submit methods, this calls super first so the helper's default error
            // handling still runs before the view's showLoading.
            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                view.showLoading();
            }
        });
    }
}
