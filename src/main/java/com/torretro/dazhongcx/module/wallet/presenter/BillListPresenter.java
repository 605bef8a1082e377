/*
 * Loads one page of bills for the bill list screen. loadBills copies every filter field of a
 * BillListRequest into a parameter map, calls getBills, and passes the result or error back to the
 * attached view tagged with the caller's loadType.
 */
package com.torretro.dazhongcx.module.wallet.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillListRequest;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.newApi.AccountApi;

import java.util.HashMap;
import java.util.Map;

public class BillListPresenter extends BillListContract.Presenter {

    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public BillListPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadBills(int loadType, BillListRequest billListRequest) {
        // Every key is always put, even when the request field is null, so the request carries the
        // full filter set each time.
        Map params = new HashMap();
        params.put("categories", billListRequest.getCategories());
        params.put("offset", billListRequest.getOffset());
        params.put("limit", billListRequest.getLimit());
        params.put("year", billListRequest.getYear());
        params.put("month", billListRequest.getMonth());
        params.put("recent", billListRequest.isRecent());
        params.put("tradeStatus", billListRequest.getTradeStatus());
        accountApi.getBills(params, new RxJavaSubscribeHelper<BaseResponse<BillListBean>>(activity, true) {
            @Override
            public void onResult(BaseResponse<BillListBean> response) {
                // Skips the callback when the view has detached or the response has no data; in
                // the no-data case the view gets neither callback.
                if (view != null && response.getData() != null) {
                    ((BillListContract.View) view).onBillsLoaded(loadType, response.getData());
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                // The base handling runs first, and then the view hears of the failure with the
                // same loadType so it can stop the matching indicator.
                super.onOtherError(e);
                if (view != null) {
                    ((BillListContract.View) view).onBillsError(loadType, e);
                }
            }

        });
    }

}
