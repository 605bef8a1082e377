/*
 * Shows the points screen: a month header, a list of grouped entries in a RecyclerView wrapped by
 * a SmartRefreshLayout, and a month picker. The list content comes from getData, which builds
 * eight groups that each hold two child entries. Pull-to-refresh replaces the list with a fresh
 * batch and load-more appends another batch, each after a 3000 ms delay posted on the
 * RecyclerView. The picked year and month are stored in fields and echoed in a toast, but neither
 * the list nor the month total text changes with them.
 */
package com.torretro.dazhongcx.module.integral;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.SelectMonthDialog;
import com.torretro.dazhongcx.model.IntegralGroupEntity;
import com.torretro.dazhongcx.module.integral.adapter.IntegralAdapter;
import com.torretro.dazhongcx.module.user.mvp.contract.IntegralContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.IntegralPresenter;
import com.torretro.dazhongcx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseMVPActivity
        implements View.OnClickListener, IntegralContract.View {
    private LinearLayout monthSelectLayout;

    private TextView monthIntegralText;

    private RecyclerView recyclerView;

    private int selectedYear;   // 被选中的年份.
    private int selectedMonth;  // 被选中的月份.

    private ConstraintLayout topLayout;
    private SmartRefreshLayout refreshLayout;

    private List<MultiItemEntity> integralList;
    private IntegralAdapter integralAdapter;

    @Override
    protected BasePresenter initPresenter() {
        // The base class obtains its presenter here; createPresenter builds an IntegralPresenter
        // with this activity as the view.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);

        // initViews must run first because initContent uses the view fields it assigns, and both
        // need the content view set above.
        initViews();
        initContent();
    }

    private void initViews() {
        monthSelectLayout = findViewById(R.id.view_change_month);
        monthIntegralText = findViewById(R.id.tv_month_integral);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        topLayout = findViewById(R.id.csl_top);
        monthSelectLayout.setOnClickListener(this);
    }

    protected IntegralPresenter createPresenter() {
        return new IntegralPresenter(this);
    }

    private void initContent() {
        // The month total is a fixed "200" formatted into the month_integral string.
        monthIntegralText.setText(getString(R.string.month_integral, "200"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        integralList = getData();
        integralAdapter = new IntegralAdapter(integralList);
        recyclerView.setAdapter(integralAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setNewData swaps in a new list of eight groups, so any pages added by
                        // load-more are dropped.
                        integralAdapter.setNewData(getData());
                        refreshLayout.finishRefresh();
                    }
                }, 3000);


            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each load appends another eight groups, and finishLoadMore is called
                        // with no end-of-data state.
                        integralAdapter.addData(getData());
                        refreshLayout.finishLoadMore();
                    }
                }, 3000);

            }
        });
    }

    /**
     * The child entries are created with their no-argument constructors and nothing set on them,
     * then added to each group in order: child1, then child2.
     */
    private List<MultiItemEntity> getData() {
        List<MultiItemEntity> t = new ArrayList<>();

        for (int i = 0; i < 8; i++) {
            IntegralGroupEntity integralGroupEntity = new IntegralGroupEntity();
            IntegralGroupEntity.IntegralChildEntity child1 = new IntegralGroupEntity.IntegralChildEntity();
            IntegralGroupEntity.IntegralChildEntity child2 = new IntegralGroupEntity.IntegralChildEntity();

            integralGroupEntity.addSubItem(child1);
            integralGroupEntity.addSubItem(child2);

            t.add(integralGroupEntity);
        }

        return t;
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.view_change_month) {
            showMonthPicker();
        }
    }

    private void showMonthPicker() {
        // selectedYear and selectedMonth are 0 until the first pick, so those zeros are what the
        // dialog receives when it is first opened.
        SelectMonthDialog.create(this, selectedYear, selectedMonth,
                new SelectMonthDialog.OnSelectMonthListener() {
                    @Override
                    public void onMonthSelected(int year, int month) {
                        // The choice is only stored for the next time the picker opens and shown
                        // in a toast.
                        selectedYear = year;
                        selectedMonth = month;

                        ToastUtils.getInstance().showText("选择了：" + year + "年 " + month + "月");
                    }
                }).show();
    }
}
