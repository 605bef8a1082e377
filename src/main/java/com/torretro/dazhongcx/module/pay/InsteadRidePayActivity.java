/*
 * Shows the pay screen for an order paid on behalf of the rider. It reads the order id, the
 * real-time flag and an optional voice message from the launching intent, speaks that message and
 * registers with EventBus. Tapping the pay button opens IsGetMoneyDialogFragment with the order
 * id, so the driver can confirm that cash was received. The page closes when a "reassignment" push
 * arrives for the same order, or when an EventFinishEntity is delivered; the finish event also
 * speaks a completion message and opens the order detail screen. The EventBus registration in
 * initData is paired with the unregister call in onDestroy.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.listener.OnPreventRepeatListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.CZTDManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.module.common.IsGetMoneyDialogFragment;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.push.CZPushModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:代乘支付界面
 */

public class InsteadRidePayActivity extends BaseActivity {

    private Button payButton;                  //支付按钮

    private String orderId;                    //订单号
    /**
     * Read from the "isRealTimeOrder" extra with a default of false; no other code in this class
     * reads it.
     */
    private boolean realTimeOrder;

    /**
     * 服务器推送消息
     *
     * @param message
     */
    @Override
    protected void onPushMessage(CZPushModel message) {
        super.onPushMessage(message);
        // Only a reassignment push for this same order closes the page, and the stored waiting-pay
        // order id is reset to an empty string before the page finishes.
        if ("reassignment".equals(message.getDataType())) {
            if (orderId.equals(message.getOrderId())) {
                SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", "");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        // initData runs after setContentView but before initViews; it only reads
        // extras and registers with EventBus, so the order between the two is not load-bearing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instead_ride_pay);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();

        // Pairs with the register call in initData; without it, the destroyed activity would stay
        // subscribed and keep receiving finish events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取订单参数并注册事件
     */
    private void initData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        realTimeOrder = intent.getBooleanExtra("isRealTimeOrder", false);
        String voiceMsg = intent.getStringExtra("voice_msg");

        //语音播报
        if (!TextUtils.isEmpty(voiceMsg)){
            IFlytekManager.getInstance().speakInterrupting(voiceMsg);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        payButton = findViewById(R.id.bt_instead_ridePay);
        payButton.setOnClickListener(new OnPreventRepeatListener() {
            @Override
            public void onPreventedClick(View v) {
                //设置是否get到现金dialog
                IsGetMoneyDialogFragment isGetMoneyDialog = new IsGetMoneyDialogFragment();
                // The dialog gets the order id as a fragment argument under "orderId", with the
                // same key and tag that SitePayActivity uses.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                isGetMoneyDialog.setArguments(bundle);
                isGetMoneyDialog.show(getFragmentManager(), "isGetMoney_dialog");

                CZTDManager.onEvent("乘车人支付");
            }
        });
    }

    //结束支付页面,把对应的广播和界面结束
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void FinishReceive(EventFinishEntity entity) {
        // Because the subscription is sticky, a finish event posted before this page registered is
        // still delivered right after registration. Priority 100 runs this handler ahead of
        // lower-priority MAIN-thread subscribers for the same event. An empty voice message falls
        // back to the default completion phrase.
        String voiceMsg = entity.getVoiceMsg();
        voiceMsg = TextUtils.isEmpty(voiceMsg) ? "订单已完成" : voiceMsg;

        IFlytekManager.getInstance().speakInterrupting(voiceMsg);
        // The order id is passed under "rgorderId", the same key NewPayedDialogActivity reads, and
        // the page is then closed through AppActivityManager rather than by calling finish().
        IntentManager.getInstance().startActivityWithExtra(this, OrderDetailActivity.class, "rgorderId", orderId);
        AppActivityManager.getAppManager().finishTopActivity();
    }
}
