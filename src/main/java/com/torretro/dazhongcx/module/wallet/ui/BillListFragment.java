/*
 * Shows bill items in a RecyclerView through BillListAdapter. The host calls setBillList to
 * replace the contents or appendBillList to add a page. Both methods stamp each BillItemBean with
 * its position in the whole list before handing the items to the adapter.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixdevan.module.base.ui.fragment.BaseV4Fragment;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.module.wallet.adapter.BillListAdapter;
import com.torretro.dazhongcx.widget.WalletRecyclerView;

import java.util.ArrayList;

/**
 * 消费明细列表页面
 */
public class BillListFragment extends BaseV4Fragment {

    private BillListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    public void onUserVisible(boolean isFirstVisible) {

    }

    private void initRecyclerView() {
        WalletRecyclerView recyclerivew = (WalletRecyclerView) findView(R.id.rv_recyclerivew);
        adapter = new BillListAdapter();
        // BillItemBean entries use the parent row layout, and any other object type falls back to
        // the remark row layout.
        adapter.setOnItemViewTypeMapping(new BillListAdapter.OnItemViewTypeMapping() {
            @Override
            public int getViewType(Object data) {
                if (data instanceof BillItemBean) {
                    return R.layout.item_blance_parent;
                } else {
                    return R.layout.item_blance_remark;
                }
            }
        });
        recyclerivew.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerivew.setAdapter(adapter);
    }

    /**
     * Replaces the adapter contents and renumbers the given beans 0..n-1 in place; billList must
     * not be null.
     */
    public void setBillList(ArrayList<BillItemBean> billList) {
        ArrayList<Object> datas = new ArrayList<>();
        for (int i = 0; i < billList.size(); i++) {
            billList.get(i).setID(i);
            datas.add(billList.get(i));
        }
        this.adapter.setDatas(datas, true);
    }

    public void appendBillList(ArrayList<BillItemBean> billList) {
        ArrayList<Object> datas = new ArrayList<>();
        int startIndex = this.adapter.getDatas().size();
        // IDs continue from the number of items already shown
        for (int i = startIndex; i < billList.size() + startIndex; i++) {
            // With 20 items already shown and 10 new ones, the new beans get IDs 20 to 29.
            billList.get(i - startIndex).setID(i);
            datas.add(billList.get(i - startIndex));
        }
        this.adapter.addDatas(datas, true);
    }
}
