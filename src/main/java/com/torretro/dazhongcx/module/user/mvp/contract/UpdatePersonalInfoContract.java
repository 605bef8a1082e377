/*
 * Declares the callbacks for editing personal info: update success, picture-check data, a company
 * map and a city list. Implementations must provide getInfoData and getCityList, while the update
 * and company requests exist only on the concrete presenter.
 */
package com.torretro.dazhongcx.module.user.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.CheckPicBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.CompanyList2Item;

import java.util.List;
import java.util.Map;

public interface UpdatePersonalInfoContract {
    interface View extends BaseView{
        void showUpdateSuccess();

        void showCheckPicInfo(CheckPicBean data);

        /**
         * The String is passed back unchanged from the caller of the company request, alongside
         * the map.
         */
        void showCompanyList(Map<String, List<CompanyList2Item>> companyMap, String company);

        void showCityList(List<CityItemBean> cityList);
    }

    abstract class Presenter extends BasePresenter<View>{

        public abstract void getInfoData();

        public abstract void getCityList();

    }
}
