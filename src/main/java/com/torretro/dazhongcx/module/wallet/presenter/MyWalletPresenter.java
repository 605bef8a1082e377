/*
 * Backs the wallet screen with two requests through AccountApi: account summary data, and a page
 * of bills filtered only by offset, limit, year and month. Each response is passed to the attached
 * view when one is present.
 */
package com.torretro.dazhongcx.module.wallet.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.contract.MyWalletContract;
import com.torretro.dazhongcx.newApi.AccountApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 我的钱包页面presenter实现类
 */
public class MyWalletPresenter extends MyWalletContract.Presenter {

    private Activity activity;

    private AccountApi accountApi = new AccountApi();

    public MyWalletPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getAccountInfo() {
        accountApi.getAccountCenterData(new RxJavaSubscribeHelper<BaseResponse<AccountCenterDataBean>>(activity, true) {
            @Override
            public void onResult(BaseResponse<AccountCenterDataBean> response) {
                // Passes the data on even when it is null, unlike loadBills, so showAccountInfo
                // must handle a null bean.
                if (view != null) {
                    ((MyWalletContract.View) view).showAccountInfo(response.getData());
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // On failure the view only gets onRefreshDone, so a pending refresh indicator
                // still stops.
                if (view != null) {
                    ((MyWalletContract.View) view).onRefreshDone();
                }
            }
        });
    }

    @Override
    public void loadBills(int offset, int limit,Integer year,Integer month) {
        Map map = new HashMap(10);
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("year", year);
        map.put("month", month);
        map.put("recent", false);
        accountApi.getBills(map, new RxJavaSubscribeHelper<BaseResponse<BillListBean>>(activity, true) {
            @Override
            public void onResult(BaseResponse<BillListBean> response) {
                // Requires both an attached view and non-null data before calling showBills.
                if(view != null && response.getData() != null){
                    ((MyWalletContract.View) view).showBills(response.getData());
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                if (view != null) {
                    ((MyWalletContract.View) view).onRequestError(e);
                }
            }
        });
    }
}
