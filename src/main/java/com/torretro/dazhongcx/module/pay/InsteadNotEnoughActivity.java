/*
 * Shows three amounts read from intent extras: the order total, the caller's payment and the
 * rider's share, with the rider's unit character resized. The collect button opens a dialog asking
 * whether the money was received, passing the order id. A reassignment push for this order clears
 * the saved pending-order id and closes the screen. A sticky EventBus finish event speaks a voice
 * message, opens the order detail and closes the top activity.
 */
package com.torretro.dazhongcx.module.pay;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.listener.OnPreventRepeatListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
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
 * 代叫人代理支付（跳转金钱不足界面）
 */


public class InsteadNotEnoughActivity extends BaseActivity {

	
	private TextView amountView, callPayedView, ridePayView;
	private Button collectionButton;

	/**
	 * The total is a float and both shares are doubles; each defaults to 0 when its extra is
	 * missing.
	 */
	private float orderAmount;
	private double callManPayAmount, rideManPayAmount;
	private String orderId;
	private boolean isRealTimeOrder;

	@Override
	protected void onPushMessage(CZPushModel cZPushModel) {
		super.onPushMessage(cZPushModel);
		String dataType = cZPushModel.getDataType();
		// Other push types are ignored; only a reassignment of this order closes the screen.
		if ("reassignment".equals(dataType)){
			if (orderId.equals(cZPushModel.getOrderId())){
				SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id","");
				//提示订单转入他人
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogAutoHelper.onActivityCreate(InsteadNotEnoughActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instead_not_enough);
		// initData reads the extras and registers for events before initViews renders the amounts.
		initData();
		initViews();

	}

	@Override
	protected void onDestroy() {
		LogAutoHelper.onActivityDestroy(InsteadNotEnoughActivity.this);
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		orderAmount = bundle.getFloat("orderAmount");
		callManPayAmount = bundle.getDouble("callManPayAmount");
		rideManPayAmount = bundle.getDouble("rideManPayAmount");
		orderId = bundle.getString("orderId");
		isRealTimeOrder = bundle.getBoolean("isRealTimeOrder");
		// Released in onDestroy. The sticky subscription delivers a finish event posted before
		// this screen opened as soon as it registers.
		EventBus.getDefault().register(this);
	}

	
	private void initViews(){
		amountView = (TextView) findViewById(R.id.tv_instead_amount);
		callPayedView = (TextView) findViewById(R.id.tv_instead_callPayed);
		ridePayView = (TextView) findViewById(R.id.tv_instead_ridePay);
		collectionButton = (Button) findViewById(R.id.bt_instead_collection);
		 //订单总价
		amountView.setText(orderAmount + "元");
		//代叫人支付金额
	    callPayedView.setText(callManPayAmount + "元");
	    // 乘客支付
	    ridePayView.setText(formatAmount(rideManPayAmount + "元"));
	    // 代收款
	    collectionButton.setOnClickListener(new OnPreventRepeatListener() {
			@Override
			public void onPreventedClick(View view) {
			  //是否收到款
				IsGetMoneyDialogFragment fragment = new IsGetMoneyDialogFragment();
				// The dialog fragment gets the order id through its arguments and is shown under a
				// fixed tag on the platform fragment manager.
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				fragment.setArguments(bundle);
				fragment.show(getFragmentManager(), "isGetMoney_dialog");
			}
		});
	    //播放声音
	    String voiceMsg = getIntent().getStringExtra("voice_msg");
		if (!TextUtils.isEmpty(voiceMsg)) {
			IFlytekManager.getInstance().speakInterrupting(voiceMsg);
		}
	}

	/**
	 * Sets only the last character to 18 dp, so for 12.5元 the span covers index 4 to 5. The input
	 * must be non-empty, which the appended unit guarantees at the one call site. The result is
	 * copied into a new SpannableString that keeps the span.
	 */
	private SpannableString formatAmount(String str) {
		SpannableString spannableString = new SpannableString(str);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
		spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new SpannableString(spannableString);
	}

	/**
	 * 接收结束订单广播
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
	public void FinishReceive(EventFinishEntity entity) {
		//跳转到订单详情
		String voiceMsg = entity.getVoiceMsg();
		// An empty or missing message falls back to a fixed completion phrase, so this handler
		// always speaks.
		voiceMsg = TextUtils.isEmpty(voiceMsg) ? "订单已完成" : voiceMsg;
		IFlytekManager.getInstance().speakInterrupting(voiceMsg);

		// Opens the order detail with the id as rgorderId, and then the manager finishes its top
		// activity.
		IntentManager.getInstance().startActivityWithExtra(this,OrderDetailActivity.class,"rgorderId",orderId);
		AppActivityManager.getAppManager().finishTopActivity();
	}

}
