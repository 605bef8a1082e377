/*
 * Pairs a view that receives system data or a load failure with an empty presenter base, which
 * BaseDataPresenter extends with loadSysData.
 */
package com.torretro.dazhongcx.module.common.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.SysDataBean;

public interface BaseDataContract {

    interface View extends BaseView {
        void showSysData(SysDataBean dataBean);

        void onLoadFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
