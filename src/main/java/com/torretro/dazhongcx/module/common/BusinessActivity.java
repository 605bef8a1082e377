package com.torretro.dazhongcx.module.common;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torretro.dazhongcx.adapter.BusinessAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.module.common.mvp.contract.CompanySelectContract;
import com.torretro.dazhongcx.module.common.mvp.presenter.CompanySelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the businesses of a city and returns the tapped one to the caller as the activity result.
 */
public class BusinessActivity extends BaseWhiteTopActivity implements CompanySelectContract.View, BaseQuickAdapter.OnItemClickListener {

    private final List<BusinessItemBean> businessList = new ArrayList<>();
    private BusinessAdapter adapter;
    private CompanySelectPresenter presenter;

    /**
     * The result comes back with request code 100 and the pick under "business_model".
     */
    public static void start(Fragment fragment, String cityId, String title) {
        Intent intent = new Intent(fragment.getActivity(), BusinessActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("title", title);
        // This result goes to the fragment's onActivityResult, not the hosting activity's.
        fragment.startActivityForResult(intent, 100);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_child_business;
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        getTopViewManager().setTitle(getIntent().getStringExtra("title"));
        RecyclerView rvList = (RecyclerView) findView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows businessList itself, so showBusinessItems must change this same list
        // in place and then notify.
        adapter = new BusinessAdapter(R.layout.new_item_business_list_item, businessList);
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
        presenter = new CompanySelectPresenter(this);
        // The view is attached before the load, so the reply has somewhere to go.
        presenter.attachView(this);
        presenter.loadBusinessItems(getIntent().getStringExtra("cityId"));
    }

    @Override
    public void showBusinessItems(List<BusinessItemBean> items) {
        // A null reply leaves the list empty rather than keeping the earlier entries.
        businessList.clear();
        if (items != null) {
            businessList.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The position indexes businessList, which the adapter shows in the same order.
        // BusinessItemBean has to stay storable in an Intent for this extra.
        intent.putExtra("business_model", businessList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initValues, which onCreate always calls.
        presenter.detachView();
    }
}
