/*
 * Shows the fee breakdown of a paid order from amounts passed as intent extras. initViews binds
 * every row, initData reads the amounts (each defaulting to zero) and chooses which rows are
 * visible and what they print, and initListeners wires the close icon. A fee row appears only for
 * a nonzero amount. Whether the online and cash rows are used depends on whether caller and rider
 * split amounts were sent. Nothing is fetched or recomputed here; the page only mirrors the
 * sender's numbers.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.NumberFormatUtil;

public class OrderPayDetailActivity extends BaseActivity{

    private final String simpleName = getClass().getSimpleName();

    private Float actualPrice;        //实付金额
    private Double totalPrice;        //总价
    private Double tipsMoney;         //小费
    private Double increasePrice;     //车辆调价
    private Double onlinePayMoney;    //线上支付
    private Double offlinePayMoney;   //线下支付
    private Double preCharge;
    private Double parkingFee;        //停车费用
    private Double roadBridgeFee;     //路桥费
    /**
     * These are the amounts paid by the caller and by the rider; when both are zero, the payment
     * rows fall back to actualPrice.
     */
    private double callManPayAmount;
    private double rideManPayAmount;
    /**
     * A value of 1 marks an enterprise order: the payment row label switches to the enterprise
     * string and the price-adjustment row is hidden.
     */
    private int isEnterprise;

    private ImageView closeImage;     //关闭
    private TextView onlinePayText;
    private TextView cashPayText;
    private TextView onlinePayNameText;
    private TextView offlinePayNameText;
    private TextView pontageText;
    private TextView parkText;
    private TextView tipsText;
    private TextView increaseText;
    private TextView moneyText;
    private RelativeLayout costOnlineLayout;
    private RelativeLayout costCashLayout;
    private RelativeLayout pontageLayout;
    private RelativeLayout parkLayout;
    private RelativeLayout tipsLayout;
    private RelativeLayout increaseLayout;
    private RelativeLayout tipLineLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_detail);
        // This only binds the views; it must run before initData, which writes to them.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        closeImage = findViewById(R.id.iv_new_close);
        onlinePayText = findViewById(R.id.tv_pay_detail_online);
        cashPayText = findViewById(R.id.tv_pay_detail_cash);
        pontageText = findViewById(R.id.tv_new_pay_pontage);
        parkText = findViewById(R.id.tv_new_pay_park);
        tipsText = findViewById(R.id.tv_new_pay_tips);
        increaseText = findViewById(R.id.tv_new_pay_increase);
        moneyText = findViewById(R.id.tv_new_pay_money);
        costOnlineLayout = findViewById(R.id.rl_pay_cost_online);
        costCashLayout = findViewById(R.id.rl_pay_cost_cash);

        onlinePayNameText = findViewById(R.id.tv_pay_type_online_name);
        offlinePayNameText = findViewById(R.id.tv_pay_type_offline_name);

        pontageLayout = findViewById(R.id.rl_pay_pontage);
        parkLayout = findViewById(R.id.rl_pay_park);
        tipsLayout = findViewById(R.id.rl_pay_tips);
        increaseLayout = findViewById(R.id.rl_pay_increase);
        tipLineLayout = findViewById(R.id.line_detail_tip);
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // actualPrice is read as a float while the rest are doubles, so the sender must put it
            // as a float; a double stored under this key comes back as the 0f default.
            actualPrice = intent.getFloatExtra("actualPrice", 0f);
            totalPrice = intent.getDoubleExtra("totalPrice", 0d);
            tipsMoney = intent.getDoubleExtra("tipsMoney", 0d);
            increasePrice = intent.getDoubleExtra("increasePrice", 0d);
            onlinePayMoney = intent.getDoubleExtra("onlinePayMoney", 0d);
            offlinePayMoney = intent.getDoubleExtra("offlinePayMoney", 0d);
            preCharge = intent.getDoubleExtra("preCharge", 0d);
            parkingFee = intent.getDoubleExtra("parkingFee", 0d);
            roadBridgeFee = intent.getDoubleExtra("roadBridgeFee", 0d);
            callManPayAmount = intent.getDoubleExtra("callManPayAmount", 0);
            rideManPayAmount = intent.getDoubleExtra("rideManPayAmount", 0);
            isEnterprise = intent.getIntExtra("isEnterprise", 0);
        }

        // A zero actual price is shown as cash, with the cash-payment text at 24sp in place of a
        // number. Otherwise the large amount shows totalPrice, not actualPrice, through
        // NumberFormatUtil.formatPrice.
        if (actualPrice == 0) {
            moneyText.setText("现金支付");
            moneyText.setTextSize(24);
        } else {
            moneyText.setText(NumberFormatUtil.formatPrice(totalPrice));
        }

        // With no split amounts, the online row prints actualPrice directly; for example, 28.5f
        // prints "28.5". An actualPrice of 0 hides both payment rows.
        if (callManPayAmount == 0 && rideManPayAmount == 0){
            if (actualPrice != 0){
                costOnlineLayout.setVisibility(View.VISIBLE);
                costCashLayout.setVisibility(View.GONE);

                onlinePayText.setText(""+actualPrice);

                if (isEnterprise == 1){
                    onlinePayNameText.setText(getString(R.string.order_pay_detail_qiye));
                }
            }else{
                costOnlineLayout.setVisibility(View.GONE);
                costCashLayout.setVisibility(View.GONE);
            }
        }else{
            // For a split payment, callManPayAmount goes in the online row and rideManPayAmount in
            // the cash row. For example, 20 and 8.5 print "20.0" and "8.5", while 20 and 0 hide
            // the cash row.
            if (callManPayAmount != 0){
                costOnlineLayout.setVisibility(View.VISIBLE);
                onlinePayText.setText(""+callManPayAmount);

                if (rideManPayAmount != 0){
                    costCashLayout.setVisibility(View.VISIBLE);
                    cashPayText.setText(""+rideManPayAmount);
                    cashPayText.setVisibility(View.VISIBLE);
                }else{
                    costCashLayout.setVisibility(View.GONE);
                }

                if (isEnterprise == 1){
                    onlinePayNameText.setText(getString(R.string.order_pay_detail_qiye));
                }

            }else{
                // When only the rider paid, the enterprise label goes on the offline name instead,
                // and only the cash row is shown.
                if (isEnterprise == 1){
                    offlinePayNameText.setText(getString(R.string.order_pay_detail_qiye));
                }

                costOnlineLayout.setVisibility(View.GONE);
                costCashLayout.setVisibility(View.VISIBLE);
                cashPayText.setText(""+rideManPayAmount);
            }
        }

        // The road-bridge, parking and tip rows each appear only for a nonzero amount and print
        // the raw double, so a fee of 12 shows as "12.0".
        if (roadBridgeFee != 0) {
            pontageLayout.setVisibility(View.VISIBLE);
            pontageText.setText(""+roadBridgeFee);
        } else {
            pontageLayout.setVisibility(View.GONE);
        }

        if (parkingFee != 0) {
            parkLayout.setVisibility(View.VISIBLE);
            parkText.setText(""+parkingFee);
        } else {
            parkLayout.setVisibility(View.GONE);
        }

        if (tipsMoney != 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsText.setText(""+tipsMoney);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }

        // The price-adjustment row shows only for non-enterprise orders that have a nonzero
        // adjustment.
        if(isEnterprise == 0){
            if (increasePrice != 0) {
                increaseLayout.setVisibility(View.VISIBLE);
                increaseText.setText(""+increasePrice);
            } else {
                increaseLayout.setVisibility(View.GONE);
            }
        }else{
            increaseLayout.setVisibility(View.GONE);
        }

        //是否显示下面的虚线
        if (actualPrice == 0 && roadBridgeFee == 0 && parkingFee == 0 && increasePrice == 0 && tipsMoney == 0){
            // The dashed divider is hidden only when the actual price and all four extra fees are
            // zero; otherwise its layout visibility is left unchanged. The caller and rider split
            // amounts are not part of this check.
            tipLineLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                OrderPayDetailActivity.this.finish();
                // overridePendingTransition is called right after finish() so that these
                // animations replace the default closing transition.
                OrderPayDetailActivity.this.overridePendingTransition(R.anim.animation_in,R.anim.animation_out);
            }
        });
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
    }
}
