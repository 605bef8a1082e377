/*
 * Shows four metrics (online hours, accept rate, completed-order count and current rank) in four
 * row layouts that share the same child views, and links the rows to detail screens. initViews
 * binds each row's title, date and number views and sets their fixed titles. loadRankInfo runs on
 * every onResume, fills the dates and numbers from one OrderCompleteRankInfo response, and closes
 * the screen on an API error. onClick sends row taps to OnlineTimeActivity, OrderRateActivity,
 * OrderNumActivity or RankingActivity.
 */
package com.torretro.dazhongcx.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.OrderCompleteRankInfo;
import com.torretro.dazhongcx.newApi.OrderApi;

/**
 * @packagename com.torretro.dazhongcx.module.user
 */

public class OperationDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The first four rows contain the same child ids (title, date, num), so each TextView below is
     * looked up inside its own row rather than from the activity root.
     */
    private RelativeLayout
            onlineTimeLayout,
            orderRateLayout,
            orderNumLayout,
            rankingLayout,
            rankingFrameLayout;
    private TextView
            onlineTimeTitle,
            orderRateTitle,
            orderNumTitle,
            rankingTitle,
            onlineTimeDate,
            orderRateDate,
            orderNumDate,
            rankingDate,
            onlineTimeNum,
            orderRateNum,
            orderNumNum,
            rankingNum;
    private OrderApi orderApi = new OrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_operationdata);
        initViews();
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        // Loading here instead of in onCreate refreshes the numbers each time the user comes back
        // from a detail screen.
        loadRankInfo();
    }

    private void initViews() {
        onlineTimeLayout = (RelativeLayout) findViewById(R.id.rl_onlinetime);
        onlineTimeLayout.setOnClickListener(this);
        orderRateLayout = (RelativeLayout) findViewById(R.id.rl_orderrate);
        orderRateLayout.setOnClickListener(this);
        orderNumLayout = (RelativeLayout) findViewById(R.id.rl_ordernum);
        orderNumLayout.setOnClickListener(this);
        rankingLayout = (RelativeLayout) findViewById(R.id.rl_ranking);
        rankingLayout.setOnClickListener(this);
        rankingFrameLayout = (RelativeLayout) findViewById(R.id.rl_ranking_framework);
        rankingFrameLayout.setOnClickListener(this);

        // The title id comes from the push module's R class, while date and num come from this
        // app's R; all three are looked up inside the row layout.
        onlineTimeTitle = (TextView) onlineTimeLayout.findViewById(com.torrofen.push.R.id.title);
        onlineTimeDate = (TextView) onlineTimeLayout.findViewById(R.id.date);
        onlineTimeNum = (TextView) onlineTimeLayout.findViewById(R.id.num);
        onlineTimeTitle.setText(R.string.onlinetime);
        orderRateTitle = (TextView) orderRateLayout.findViewById(com.torrofen.push.R.id.title);
        orderRateDate = (TextView) orderRateLayout.findViewById(R.id.date);
        orderRateNum = (TextView) orderRateLayout.findViewById(R.id.num);
        orderRateTitle.setText(R.string.orderrate);
        orderNumTitle = (TextView) orderNumLayout.findViewById(com.torrofen.push.R.id.title);
        orderNumDate = (TextView) orderNumLayout.findViewById(R.id.date);
        orderNumNum = (TextView) orderNumLayout.findViewById(R.id.num);
        orderNumTitle.setText(R.string.ordernum);
        rankingTitle = (TextView) rankingLayout.findViewById(com.torrofen.push.R.id.title);
        rankingDate = (TextView) rankingLayout.findViewById(R.id.date);
        rankingNum = (TextView) rankingLayout.findViewById(R.id.num);
        rankingTitle.setText(R.string.ranking);
    }

    private void loadRankInfo() {
        orderApi.getOrderCompleteRankInfo(new RxJavaSubscribeHelper<OrderCompleteRankInfo>(this,
                true) {
            @Override
            public void onSuccess(OrderCompleteRankInfo orderCompleteRankInfo) {
                // The single date in the response is shown on all four rows.
                String date = orderCompleteRankInfo.getDate();
                onlineTimeDate.setText(date);
                orderRateDate.setText(date);
                orderNumDate.setText(date);
                rankingDate.setText(date);
                // A unit suffix is appended as text to the online time and to the completed-order
                // count; the accept rate and the rank are shown as the server returns them.
                onlineTimeNum.setText(orderCompleteRankInfo
                        .getOnlineTime()
                        + "小时");
                orderRateNum.setText(orderCompleteRankInfo
                        .getAcceptOrderRate());
                orderNumNum.setText(orderCompleteRankInfo
                        .getOrderCompleteCounts()
                        + "单");
                rankingNum.setText(orderCompleteRankInfo.getCurrentRank());
                // The ranking frame is visible only when the sign flag is exactly "1"; any other
                // value hides it.
                if (orderCompleteRankInfo.getIsSign().equals("1")) {
                    rankingFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    rankingFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // On any other API error the screen is closed rather than left showing unfilled
                // values.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            // rl_ranking is given this listener in initViews but has no case here, so tapping it
            // falls to default; only rl_ranking_framework opens RankingActivity.
            case R.id.rl_onlinetime:
                startActivity(new Intent(this, OnlineTimeActivity.class));
                break;
            case R.id.rl_orderrate:
                startActivity(new Intent(this, OrderRateActivity.class));
                break;
            case R.id.rl_ordernum:
                startActivity(new Intent(this, OrderNumActivity.class));
                break;
            case R.id.rl_ranking_framework:
                startActivity(new Intent(this, RankingActivity.class));
                break;
            default:
                break;
        }
    }
}
