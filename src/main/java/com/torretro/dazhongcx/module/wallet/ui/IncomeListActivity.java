/*
 * Shows a paged, filterable list of bills. One shared BillListRequest carries the year, month,
 * category and offset filters, and every filter change resets the offset and asks the presenter
 * for a fresh page. The presenter answers through onBillsLoaded or onBillsError with the dataType
 * it was given, so the view knows whether to replace the list in BillListFragment, show the empty
 * view, or append a page. Pull to refresh restarts from offset 0, while load more reuses the
 * offset stored from the previous response. The month and status headers open drop-down pickers,
 * and each header's arrow icon changes while its picker is open.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.component.DZRefreshLayout;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillListRequest;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.module.wallet.popuwindow.SelectMounthPopWindow;
import com.torretro.dazhongcx.module.wallet.popuwindow.SelectTypePopWindow;
import com.torretro.dazhongcx.module.wallet.presenter.BillListPresenter;

import java.util.ArrayList;

public class IncomeListActivity extends BaseMVPActivity implements BillListContract.View {

    /**
     * A single request object is reused for every load. Filters stay across loads, and only the
     * offset is rewritten from each response or reset to 0 on a new filter or refresh.
     */
    private BillListRequest request = new BillListRequest();

    private BillListFragment billListFragment;
    private DZRefreshLayout refreshLayout;
    /**
     * The last picked type is passed back into the type picker each time it opens. It is null
     * until the first pick.
     */
    private SelectTypePopWindow.TypeBean selectedType = null;
    private View emptyView;
    private View listContainer;

    private LinearLayout monthLayout;
    private LinearLayout statusLayout;
    private TextView monthText;
    private TextView statusText;
    private ImageView monthArrow;
    private ImageView statusArrow;

    @Override
    protected BasePresenter createPresenter() {
        return createBillListPresenter();
    }

    /**
     * This is protected, so a subclass can supply another presenter. The cast in loadBills needs
     * the result to implement BillListContract.Presenter.
     */
    protected BillListContract.Presenter createBillListPresenter() {
        return new BillListPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);

        monthLayout = findViewById(R.id.ll_change_month);
        statusLayout = findViewById(R.id.ll_change_status);
        monthText = findViewById(R.id.tv_month);
        statusText = findViewById(R.id.tv_status);
        monthArrow = findViewById(R.id.imgv_month);
        statusArrow = findViewById(R.id.imgv_status);

        // refreshLayout is looked up here, before the first load, because onBillsLoaded calls
        // setNoMoreData on it without a null check.
        initRefresh();
        billListFragment = new BillListFragment();
        emptyView = findViewById(R.id.include_empty);
        listContainer = findViewById(R.id.fl_wallet_list);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_wallet_list, billListFragment)
                .commit();
        // The first load (dataType 1) uses the request's default filters and offset.
        loadBills(1);

        findViewById(R.id.ll_back).setOnClickListener(this::onBackClick);
        monthLayout.setOnClickListener(this::onMonthClick);
        statusLayout.setOnClickListener(this::onStatusClick);
    }

    private void onBackClick(View view) {
        finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.bottom_slide_out_20);
    }

    private void onMonthClick(View view) {
        // The arrow switches to another icon while the picker is open, and resetMonthArrow
        // restores it when the window is dismissed.
        monthArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_icon_search);
        SelectMounthPopWindow popWindow = new SelectMounthPopWindow(this, this::onMonthSelected);
        popWindow.showAsDropDown(findViewById(R.id.view_line));
        popWindow.setOnDismissListener(this::resetMonthArrow);
    }

    private void onMonthSelected(int year, int month) {
        // A new month filter restarts paging, and -1 from the picker means no filter, stored as
        // null. The label is the year, or the fixed all-months text when year is -1, with "-month"
        // appended when month is not -1. For example, year Y with month 5 gives "Y-5".
        request.setOffset(0);
        request.setYear(year == -1 ? null : year);
        request.setMonth(month == -1 ? null : month);
        String text = year == -1 ? "全部月份" : String.valueOf(year);
        text = month == -1 ? text : (text + "-" + month);
        monthText.setText(text);
        loadBills(1);
    }

    private void resetMonthArrow() {
        monthArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_icon_c_bg_mid);
    }

    private void onStatusClick(View view) {
        statusArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_icon_search);
        SelectTypePopWindow popWindow = new SelectTypePopWindow(this, selectedType, this::onTypeSelected);
        popWindow.showAsDropDown(findViewById(R.id.view_line));
        popWindow.setOnDismissListener(this::resetStatusArrow);
    }

    private void onTypeSelected(SelectTypePopWindow.TypeBean typeBean) {
        selectedType = typeBean;
        ArrayList<String> list = new ArrayList<>();
        // A null type, or one whose type is "All", sends an empty category list and resets the
        // label. Any other type sends a one-element list and shows that type's name.
        if (selectedType != null && !TextUtils.equals(selectedType.getType(), "All")) {
            list.add(typeBean.getType());
            statusText.setText(typeBean.getName());
        } else {
            statusText.setText("全部状态");
        }
        request.setOffset(0);
        request.setCategories(list);
        loadBills(1);
    }

    private void resetStatusArrow() {
        statusArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_icon_c_bg_mid);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.rl_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at offset 0 so the response replaces the list (dataType 2).
                request.setOffset(0);
                loadBills(2);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more keeps the offset stored by the last onBillsLoaded, so the response is
                // appended (dataType 3).
                loadBills(3);
            }
        });
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
    }

    // dataType: 1 = initial load, 2 = pull to refresh, 3 = load more
    private void loadBills(int dataType) {
        ((BillListContract.Presenter) presenter).loadBills(dataType, request);
    }

    @Override
    public void onBillsLoaded(int dataType, final BillListBean billListBean) {
        finishRefresh();
        // This stores the server's next offset so a later load more continues after this page.
        request.setOffset(billListBean.getNextOffset());
        // No more data is flagged when the page is null or empty, or when left is 0. Otherwise
        // load more stays enabled.
        if (billListBean.getBills() == null || billListBean.getBills().size() == 0 || billListBean.getLeft() == 0) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
        // First loads and refreshes replace the whole list, or hide it behind the empty view when
        // no bills came back. Load more only appends, so an empty page there changes nothing
        // visible.
        if (dataType == 1 || dataType == 2) {
            if (billListBean.getBills() == null || billListBean.getBills().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                billListFragment.setBillList((ArrayList<BillItemBean>) billListBean.getBills());
            }
        } else if (billListBean.getBills() != null) {
            billListFragment.appendBillList((ArrayList<BillItemBean>) billListBean.getBills());
        }
    }

    @Override
    public void onBillsError(final int dataType, ApiException exception) {
        // Errors only stop the spinners. The shown list and the request offset stay as they were.
        finishRefresh();
    }

    private void finishRefresh() {
        // finishRefresh runs only while a refresh is active, but finishLoadMore runs every time,
        // since any of the three load kinds may have led here.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key exits with the same animation as the on-screen back button.
        finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.bottom_slide_out_20);
    }
}
