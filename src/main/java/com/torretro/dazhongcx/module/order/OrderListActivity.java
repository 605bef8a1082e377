/*
 * Hosts three OrderListFragment tabs, each identified by its "orderType" argument of 1, 2 or 3 and
 * by the fragment tag "orderType" plus that number. initViews reuses tagged fragments that the
 * FragmentManager still holds, or creates new ones, gives each its argument, and selects the tab
 * from the "extra_orderlist_index" extra. selectTab swaps the visible fragment, recolours the tabs
 * and restores that tab's month label. The month popup writes its choice into the current
 * fragment's filter and into monthStrs at index - 1, and push messages refresh the underway and
 * cancelled lists.
 */
package com.torretro.dazhongcx.module.order;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.listener.OnShowOrderCountListener;
import com.torretro.dazhongcx.module.order.fragment.OrderListFragment;
import com.torretro.dazhongcx.module.order.widget.SelectOrderMounthPopWindow;
import com.torretro.dazhongcx.push.CZPushModel;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OnShowOrderCountListener {
    private RelativeLayout finishedLayout;
    private RelativeLayout underwayLayout;
    private RelativeLayout canceledLayout;
    private TextView finishedText;
    private TextView underwayText;
    private TextView canceledText;
    private View finishedLine;
    private View underwayLine;
    private View canceledLine;
    private OnShowOrderCountListener onShowOrderCountListenner;
    private OrderListFragment finishFragment;
    private OrderListFragment underwayFragment;
    private OrderListFragment canceledFragment;
    /**
     * This holds the fragment last shown by switchFragment, and onMonthSelected filters it, so
     * selectTab must have run before the month popup can be used.
     */
    private OrderListFragment fragment;
    private View monthView;
    /**
     * There is one label per tab, indexed by index - 1, so each tab remembers its own month choice
     * across tab switches.
     */
    private String[] monthStrs = {"全部月份", "全部月份", "全部月份"};
    private TextView monthTv;
    /**
     * index stays 0 only until initViews calls selectTab, which sets it to 1, 2 or 3. At 0,
     * monthStrs[index - 1] would be out of range.
     */
    private int index = 0;

    @Override
    protected void onPushMessage(CZPushModel model) {
        super.onPushMessage(model);
        String dataType = model.getDataType();
        // 待执行的预约订单有变化
        if ("reassignment".equals(dataType) || "existActualOrder".equals(dataType) || "existBookOrder"
                .equals(dataType)) {
            if (underwayFragment != null) {
                underwayFragment.refresh();
            }
        }
        // 有取消的订单
        else if ("cancel".equals(dataType)) {
            if (underwayFragment != null) {
                underwayFragment.refresh();
            }
            if (canceledFragment != null) {
                canceledFragment.refresh();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    private void initViews() {
        monthView = findViewById(R.id.ll_change_month);
        monthTv = (TextView) findViewById(R.id.tv_month);
        monthView.setOnClickListener(this);
        finishedLayout = (RelativeLayout) findViewById(R.id.rl_finished);
        finishedLayout.setOnClickListener(this);
        underwayLayout = (RelativeLayout) findViewById(R.id.rl_underway);
        underwayLayout.setOnClickListener(this);
        canceledLayout = (RelativeLayout) findViewById(R.id.rl_canceled);
        canceledLayout.setOnClickListener(this);
        finishedText = (TextView) findViewById(R.id.tv_finished);
        underwayText = (TextView) findViewById(R.id.tv_underway);
        canceledText = (TextView) findViewById(R.id.tv_canceled);
        finishedLine = findViewById(R.id.v_finished);
        underwayLine = findViewById(R.id.v_underway);
        canceledLine = findViewById(R.id.v_canceled);

        // A fragment restored under its tag is hidden at once, so after recreation none is visible
        // until switchFragment shows the selected one.
        finishFragment = findOrderFragment(1);
        underwayFragment = findOrderFragment(2);
        canceledFragment = findOrderFragment(3);

        Bundle finishBundle = new Bundle();
        finishBundle.putInt("orderType", 1);
        // Arguments are set only on a fragment that has none, so a restored fragment keeps the
        // arguments it was saved with.
        if (finishFragment.getArguments() == null) {
            finishFragment.setArguments(finishBundle);
        }

        Bundle underwayBundle = new Bundle();
        underwayBundle.putInt("orderType", 2);
        if (underwayFragment.getArguments() == null) {
            underwayFragment.setArguments(underwayBundle);
        }

        Bundle canceledBundle = new Bundle();
        canceledBundle.putInt("orderType", 3);
        if (canceledFragment.getArguments() == null) {
            canceledFragment.setArguments(canceledBundle);
        }

        // A missing extra gives 0, which the default branch of selectTab maps to the underway tab,
        // type 2.
        int type = getIntent().getIntExtra("extra_orderlist_index", 0);
        selectTab(type);
    }

    private OrderListFragment findOrderFragment(int orderType) {
        OrderListFragment found = (OrderListFragment) getFragmentManager()
                .findFragmentByTag("orderType" + orderType);
        if (found == null) {
            return new OrderListFragment();
        }
        getFragmentManager().beginTransaction().hide(found).commit();
        return found;
    }


    private void selectTab(int type) {
        // This all-months text is replaced by the tab's saved label at the end of the method.
        monthTv.setText(getString(R.string.all_month));
        switch (type) {
            case 1:
                index = 1;
                switchFragment(finishFragment);
                updateTabTextColor(1);
                break;
            case 2:
                index = 2;
                switchFragment(underwayFragment);
                updateTabTextColor(2);
                break;
            case 3:
                index = 3;
                switchFragment(canceledFragment);
                updateTabTextColor(3);
                break;
            // Any type outside 1 to 3 falls back to the underway tab, which keeps index valid for
            // monthStrs.
            default:
                index = 2;
                switchFragment(underwayFragment);
                updateTabTextColor(2);
                break;
        }
        // This restores the label chosen for this tab. For example, "5月" picked on the finished
        // tab reappears when the user returns to that tab.
        monthTv.setText(monthStrs[index - 1]);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.ll_change_month:
                showMounthPopWindow();
                break;
            case R.id.rl_underway:
                selectTab(2);
                break;
            case R.id.rl_finished:
                selectTab(1);
                break;
            case R.id.rl_canceled:
                selectTab(3);
                break;
        }
    }

    private void showMounthPopWindow() {
        SelectOrderMounthPopWindow pop = new SelectOrderMounthPopWindow(this,
                (year, month) -> OrderListActivity.this.onMonthSelected(year, month));
        pop.showAsDropDown(findViewById(R.id.ll_change_month));
    }

    private void onMonthSelected(int year, int month) {
        StringBuilder builder = new StringBuilder();
        // A value of -1 from the popup leaves that part unchosen, so it stays null and is not
        // filtered.
        Integer finalYaer = null;
        Integer finalMounth = null;
        if (year != -1) {
            finalYaer = year;
            builder.append(year);
            builder.append("年");
        }
        if (month != -1) {
            finalMounth = month;
            builder.append(month);
            builder.append("月");
        }
        // When both values are -1 nothing has been appended, so the label falls back to all months
        // and setFilter gets two nulls. Year -1 with month 5 gives "5月" and setFilter(null, 5).
        if (builder.length() <= 0) {
            builder.append("全部月份");
        }
        monthTv.setText(builder.toString());
        // Only the visible tab's fragment is filtered; the other tabs keep their own filters and
        // labels.
        fragment.setFilter(finalYaer, finalMounth);
        monthStrs[index - 1] = builder.toString();
    }


    private void switchFragment(OrderListFragment fragment) {
        FragmentTransaction trs = getFragmentManager().beginTransaction();
        // The previous fragment is hidden only if it differs, so selecting the current tab again
        // just shows it.
        if (this.fragment != null && this.fragment != fragment) {
            trs.hide(this.fragment);
        }
        if (!fragment.isAdded()) {
            // The fragment is added under the same tag that findOrderFragment looks up, built from
            // the orderType argument that initViews set.
            trs.add(R.id.fl, fragment, "orderType" + fragment.getArguments().getInt("orderType"));
        } else {
            trs.show(fragment);
            // The count callback runs only for a fragment that was already added, which means on
            // returning to a tab and not on its first add.
            onShowOrderCountListenner = fragment;
            onShowOrderCountListenner.onShowOrderCount();
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // the change can then be lost if the activity is restored.
        trs.commitAllowingStateLoss();
        this.fragment = fragment;
    }


    private void updateTabTextColor(int which) {
        int blue = getResources().getColor(R.color.light_blue_00b5d5);
        int nor = getResources().getColor(R.color.normal_text_black_4f4f4f);
        int trans = getResources().getColor(R.color.transparent);

        finishedText.setTextColor(which == 1 ? blue : nor);
        underwayText.setTextColor(which == 2 ? blue : nor);
        canceledText.setTextColor(which == 3 ? blue : nor);
        // The underline of the selected tab turns blue and the other underlines become
        // transparent, matching the text colours above.
        finishedLine.setBackgroundColor(which == 1 ? blue : trans);
        underwayLine.setBackgroundColor(which == 2 ? blue : trans);
        canceledLine.setBackgroundColor(which == 3 ? blue : trans);
    }

    @Override
    public void onShowOrderCount() {
    }
}
