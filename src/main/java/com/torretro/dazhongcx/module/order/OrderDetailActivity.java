/*
 * Shows one order's details using a presenter. onCreate creates OrderDetailPresenter, attaches
 * this view and binds views and listeners, and then loadOrder requests the order named by the
 * "rgorderId" extra. The presenter answers through showOrderDetail, which fills the customer,
 * place, date and tag views and copies each price into a field. It may instead call onLoadFailed,
 * which closes the screen. Tapping the pay-detail row packs the stored prices into an Intent for
 * OrderPayDetailActivity, and onDestroy detaches the presenter.
 */
package com.torretro.dazhongcx.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.TagHelper;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.model.OrderTagBean;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderDetailContract;
import com.torretro.dazhongcx.module.order.mvp.presenter.OrderDetailPresenter;
import com.torretro.dazhongcx.module.pay.OrderPayDetailActivity;
import com.torretro.dazhongcx.utils.DataUtils;
import com.torretro.dazhongcx.utils.NumberFormatUtil;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.RoundImageView;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, OrderDetailContract.View {

    private        RoundImageView   avatarView;
    private TextView         nameView, phoneView, moneyView, dateView, startPlaceView, endPlaceView, titleView;
    private        FlexboxLayout    tagsLayout;
    private        LinearLayout     payDetailLayout;
    private        RelativeLayout   customerInfoLayout;
    private        LinearLayout     backLayout;
    private        String           orderId;
    /**
     * The price fields below start at 0 and are filled only by showOrderDetail, so a pay-detail
     * tap made before data arrives sends zeros.
     */
    private float  ratingValue;
    private double totalPrice;
    private double tipsMoney;
    private float  actualPrice;
    private double roadBridgeFee;
    private double parkingFee;
    private double preCharge;
    private double increasePrice;
    private double onlinePayMoney;
    private double offlinePayMoney;
    private double callManPayAmount;
    private double rideManPayAmount;

    private OrderDetailPresenter presenter;
    private int isEnterprise;
    private int                       customerGrade;
    private RelativeLayout            cancelLayout;
    private TextView                  moneyMarkerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detai);
        presenter = new OrderDetailPresenter(this);
        // The view is attached before loadOrder starts the request, so the presenter has a view to
        // answer.
        presenter.attachView(this);
        bindViews();
        setListeners();
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title_name);
        backLayout = findViewById(R.id.ll_back);
        tagsLayout = findViewById(R.id.fl_tags);
        dateView = findViewById(R.id.tv_new_detail_date);
        startPlaceView = findViewById(R.id.tv_new_detail_startPlace);
        endPlaceView = findViewById(R.id.tv_new_detail_endPlace);

        moneyView = findViewById(R.id.tv_new_detail_money);
        payDetailLayout = findViewById(R.id.rl_pay_detail);
        customerInfoLayout = findViewById(R.id.rv_order_detail_customer_info);
        avatarView = findViewById(R.id.rv_new_detail_pic);
        nameView = findViewById(R.id.tv_new_detail_name);
        phoneView = findViewById(R.id.tv_new_detail_phone);
        cancelLayout = findViewById(R.id.rv_order_detail_title_customer_cancel);
        moneyMarkerView = findViewById(R.id.tv_money_marker);
    }


    private void loadOrder() {
        orderId = getIntent().getStringExtra("rgorderId");
        // The title is set before the id check, so it is set even when the screen is about to
        // close.
        titleView.setText(R.string.new_order_detail);
        // Without an id no request is made and the screen finishes at once.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        presenter.loadOrderDetail(orderId);
    }


    @Override
    public void showOrderDetail(OrderDetailEntity body) {
        int delType = body.getDelType();
        isEnterprise = body.getIsEnterprise();
        nameView.setText(body.getCustomerName());
        phoneView.setText(body.getCustomerPhone());
        startPlaceView.setText(body.getStartPlace());
        endPlaceView.setText(body.getEndPlace());
        String avatar = body.getHead_pic();
        // Only a non-null, non-empty avatar is loaded; otherwise the image view keeps what its
        // layout gives it.
        if (avatar != null && !avatar.equals("")) {
            ImageLoaderUtils.loadImage(this, avatarView, avatar, 0, 0);
        }
        int status = body.getStatus();
        customerGrade = body.getCustomerGrade();
        totalPrice = body.getTotalPrice();
        tipsMoney = body.getTipsMoney();
        actualPrice = body.getActualPrice();
        increasePrice = body.getIncreasePrice();
        onlinePayMoney = body.getOnlinePayMoney();
        offlinePayMoney = body.getOfflinePayMoney();
        preCharge = body.getPreCharge();
        parkingFee = body.getParkingFee();
        roadBridgeFee = body.getRoadBridgeFee();
        callManPayAmount = body.getCallManPayAmount();
        rideManPayAmount = body.getRideManPayAmount();
        // An actualPrice of exactly 0 is shown as cash payment: the currency marker is hidden, a
        // label replaces the amount, and the pay-detail section is set GONE. That GONE state also
        // makes the pay-detail click return early.
        if (actualPrice == 0) {
            moneyMarkerView.setVisibility(View.INVISIBLE);
            moneyView.setText("现金支付");
            moneyView.setTextSize(16);
            findViewById(R.id.ly_new_pay_detail).setVisibility(View.GONE);

        } else {
            // The headline is the sum of the two values. For example, totalPrice 30.0 and
            // tipsMoney 5.0 display the formatted form of 35.0.
            moneyView.setText(NumberFormatUtil.formatPrice(totalPrice + tipsMoney));
        }

        // 预约时间
        if (body.getBookDate() > 0) {
            dateView.setText(DataUtils.formatDate(body.getBookDate()));
        } else {
            dateView.setText(DataUtils.formatDate(body.getOrderStartDate()));
        }
        showTags(tagsLayout, body.getOrderTags());
        int type = body.getOrderSource();
        // For order source 8 the method stops here, so the status-dependent customer and cancel
        // sections keep their layout state.
        if (type == 8)
            return;

        // Status 2 shows the customer info block. Statuses 3, 4 and 10 show the cancel block and
        // hide the customer block. Any other status changes neither block.
        if (status == 2) {
            customerInfoLayout.setVisibility(View.VISIBLE);
        } else if (status == 3 || status == 10 || status == 4)
        {
            cancelLayout.setVisibility(View.VISIBLE);
            // Status 4 also shows the empty block with the VIP empty price, while statuses 3 and
            // 10 show the cancel reason instead.
            if (status == 4) {
                ViewHelper.findView(this, R.id.ll_empty).setVisibility(View.VISIBLE);
                //设置空驶价格
                TextView vipIncreasePriceTV = (TextView) ViewHelper.findView(this, R.id.tv_vip_increase_price);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("¥ ");
                // The text is "¥ " followed by the price text, for example "¥ 12.5", so index 0 is
                // always the currency sign.
                builder.append(body.getVipEmptyPrice());
                //标记第一位
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_24));
                // The span covers only index 0 to 1 and enlarges just the currency sign to sp_24.
                // INCLUSIVE_EXCLUSIVE makes text inserted at index 0 take that size too.
                builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                vipIncreasePriceTV.setText(builder);

            } else {
                TextView custom_cancelTV = (TextView) ViewHelper.findView(this, R.id.tv_custom_cancel);
                // delType 0 picks the customer-cancel string and 1 picks the driver-cancel string.
                // Any other value leaves the view's current text but still makes it visible.
                if (delType == 0) {
                    custom_cancelTV.setText(R.string.new_order_cancel_customer);
                } else if (delType == 1) {
                    custom_cancelTV.setText(R.string.new_order_cancel_driver);
                }
                custom_cancelTV.setVisibility(View.VISIBLE);
            }
            customerInfoLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadFailed() {
        // A failed load closes the screen instead of leaving it with empty fields.
        finish();
    }

    private void showTags(FlexboxLayout layout, ArrayList<OrderTagBean> tags) {
        TagHelper.applyTags(layout, tags);
    }


    private void setListeners() {
        payDetailLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 0 is raised to 1.0 on both the bar and ratingValue. setRating fires this
        // listener again with 1.0, which then takes the first branch.
        if (rating != 0) {
            ratingValue = rating;
        } else {
            ratingBar.setRating(1.0f);
            ratingValue = 1.0f;
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.rl_pay_detail:
                View view = findViewById(R.id.ly_new_pay_detail);
                // The section is GONE for cash orders with actualPrice 0, so tapping the row opens
                // nothing for them.
                if (view.getVisibility() == View.GONE) return;
                Intent intent = new Intent(this, OrderPayDetailActivity.class);
                // The same total as the headline: totalPrice plus tips.
                intent.putExtra("totalPrice", totalPrice + tipsMoney);
                // actualPrice is a float field and goes in as a float extra while the other
                // amounts are doubles, so the receiver has to read it with the float getter.
                intent.putExtra("actualPrice", actualPrice);
                intent.putExtra("roadBridgeFee", roadBridgeFee);
                intent.putExtra("parkingFee", parkingFee);
                intent.putExtra("tipsMoney", tipsMoney);
                intent.putExtra("increasePrice", increasePrice);
                intent.putExtra("preCharge", preCharge);
                intent.putExtra("offlinePayMoney", offlinePayMoney);
                intent.putExtra("onlinePayMoney", onlinePayMoney);
                intent.putExtra("callManPayAmount", callManPayAmount);
                intent.putExtra("rideManPayAmount", rideManPayAmount);
                intent.putExtra("isEnterprise", isEnterprise);
                startActivity(intent);
                // The custom transition applies to the startActivity call just above and must
                // follow it directly to take effect.
                overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context that the contract view exposes to the
        // presenter.
        return this;
    }
}
