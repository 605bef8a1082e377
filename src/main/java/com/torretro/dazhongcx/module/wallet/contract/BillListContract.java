package com.torretro.dazhongcx.module.wallet.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillListRequest;

/**
 * Paged bill loading; loadType is sent back so the view can tell a first load, a refresh and a
 * load-more apart.
 */
public interface BillListContract {

    interface View extends BaseView {
        void onBillsLoaded(int loadType, BillListBean billList);

        void onBillsError(int loadType, ApiException exception);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadBills(int loadType, BillListRequest params);
    }
}
