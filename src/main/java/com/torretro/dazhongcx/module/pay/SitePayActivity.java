/*
 * Shows the on-site payment page. start() launches it with the order id under "order_id", and
 * onCreate wires the "has paid" and back views and registers with EventBus. Tapping "has paid"
 * opens IsGetMoneyDialogFragment with the order id for cash confirmation, and back simply
 * finishes. A "reassignment" push for the same order clears the stored waiting-pay id and closes
 * the page. A delivered EventFinishEntity speaks a message and then, depending on its finish name,
 * goes home, closes the page or leaves it open.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.module.common.IsGetMoneyDialogFragment;
import com.torretro.dazhongcx.push.CZPushModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SitePayActivity extends BaseActivity implements View.OnClickListener{

    private String orderId;

    /**
     * onCreate reads the id only from the "order_id" key, which differs from the "orderId" key
     * InsteadRidePayActivity uses, so callers should launch through this method.
     */
    public static final void start(Context context, String orderId){
        Intent intent=new Intent(context,SitePayActivity.class);
        intent.putExtra("order_id",orderId);
        context.startActivity(intent);
    }

    /**
     * 服务器推送消息
     *
     * @param message
     */
    @Override
    protected void onPushMessage(CZPushModel message) {
        super.onPushMessage(message);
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
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_site_pay);

        findViewById(R.id.tv_has_pay).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        orderId = getIntent().getStringExtra("order_id");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the register call at the end of
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()){
            case R.id.tv_has_pay:
                // Shows the cash-received confirmation dialog.
                showIsGetMoneyDialog();
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    /**
     * 弹出是否已收到现金的对话框
     */
    private void showIsGetMoneyDialog() {
        //设置是否get到现金dialog
        IsGetMoneyDialogFragment isGetMoneyDialog = new IsGetMoneyDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog reads its order id from the "orderId" argument, with the same key and tag as
        // InsteadRidePayActivity's pay button.
        bundle.putString("orderId", orderId);
        isGetMoneyDialog.setArguments(bundle);
        isGetMoneyDialog.show(getFragmentManager(), "isGetMoney_dialog");

    }

    //结束支付页面,把对应的广播和界面结束
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void FinishReceive(EventFinishEntity entity) {
        String voiceMsg = entity.getVoiceMsg();
        voiceMsg = TextUtils.isEmpty(voiceMsg) ? "订单已完成" : voiceMsg;

        IFlytekManager.getInstance().speakInterrupting(voiceMsg);
        // An empty finish name opens the home screen and then closes this page, and
        // "TourEndActivity" only closes it. Any other name leaves the page open, though the voice
        // message has already been spoken.
        if (TextUtils.isEmpty(entity.getFinishName())) {
            AppActivityManager.getAppManager().startHomeActivity(this);
            finish();
        } else if (entity.getFinishName().equals("TourEndActivity")) {
            finish();
        }
    }
}
