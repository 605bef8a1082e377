/*
 * Pairs a view that receives a list of business items or a load failure with an empty presenter
 * base, which CompanySelectPresenter extends with loadBusinessItems.
 */
package com.torretro.dazhongcx.module.common.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.BusinessItemBean;

import java.util.List;

public interface CompanySelectContract {
    interface View extends BaseView {
        void showBusinessItems(List<BusinessItemBean> items);

        void onLoadFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
