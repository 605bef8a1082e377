package com.torretro.dazhongcx.module.wallet.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillListRequest;

/**
 * Paged bill loading; offset is sent back so the view can tell a first page from a later one.
 */
public interface BillListContract {

    interface View extends BaseView {
        void onBillsLoaded(int offset, BillListBean billList);

        void onBillsError(int offset, ApiException exception);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadBills(int offset, BillListRequest params);
    }
}
