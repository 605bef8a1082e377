/*
 * Defines the view and presenter contract for the multi-step registration screens. The view
 * receives loading, empty and retry states, submit and city results, saved registration info, city
 * and business lists, and a request to move to the next step. The presenter base adds one required
 * operation, loading the city list, on top of BasePresenter bound to this view.
 */
package com.torretro.dazhongcx.module.login.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;

import java.util.List;

public interface RegisterStepContract {
    interface View extends BaseView {
        void showLoading();

        void showSubmitResult(BaseEntity result);

        void showRegisterInfo(RegisterInfoDataBean registerInfo);

        void showCityList(List<CityItemBean> cityList);

        void showBusinessList(List<BusinessItemBean> businessList, int nextIndex);

        void hideLoading();

        void showCityError(BaseEntity error);

        void showEmpty();

        void showCityResult(BaseEntity result);

        void showRetry();

        void onNextStep();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getCityList();

    }
}
