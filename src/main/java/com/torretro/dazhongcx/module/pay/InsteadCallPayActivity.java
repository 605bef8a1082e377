/*
 * Collects the fare for an order and shows a bottom payment dialog with the amount. The amount is
 * either prefilled from the intent when the status is 8 or typed by the user, then submitted with
 * the order id through TourEndApi. A watcher limits typed amounts to five integer characters and
 * two decimals. Pushes drive the rest: a reassignment of this order clears the saved pending-order
 * id and closes the screen, and a payment success opens a separate payment activity. An EventBus
 * finish event opens the order detail and closes the top activity.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.BottomAlipayDialog;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.newApi.TourEndApi;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代叫人代理支付
 */


public class InsteadCallPayActivity extends BaseActivity implements View.OnClickListener{

	
	private EditText moneyInput;
	private ShadowButton commitButton;
	private String orderId;
	private String userPhone;
	/**
	 * Chooses the amount hint and whether the VIP row is visible.
	 */
	private boolean vipIdentity;
	private boolean isRealTimeOrder;
	private RelativeLayout vipLayout;
	/**
	 * Created lazily on a status-8 start or on the first valid commit, then reused; later amounts
	 * only call setNum.
	 */
	private BottomAlipayDialog alipayDialog;
	/**
	 * A value of 8 makes initViews prefill the amount and show the payment dialog at once.
	 */
	private int orderStatus;
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogAutoHelper.onActivityCreate(InsteadCallPayActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_instead_call);
		// initData must run first, because initViews reads vipIdentity, orderStatus and money.
		initData();
		initViews();
	}

	@Override
	protected void onPushMessage(CZPushModel cZPushModel) {
		super.onPushMessage(cZPushModel);
		String dataType = cZPushModel.getDataType();
		// Only a reassignment of this exact order closes the screen; pushes for other orders are
		// ignored.
		if ("reassignment".equals(dataType)){
			if (orderId.equals(cZPushModel.getOrderId())){
				SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id","");
				//提示订单转入他人
				finish();
			}
		}else if ("paySuccess".equals(dataType)){
			Intent alertIntent = new Intent(AppContext.getAppContext(), NewPayedDialogActivity.class);
			// Starting from the application context requires FLAG_ACTIVITY_NEW_TASK. The
			// description is the resource format filled with the pushed total price.
			alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			alertIntent.putExtra("rgorderId", orderId);
			String struing = getResources().getString(R.string.call_pay_success);
			alertIntent.putExtra("desc", String.format(struing, cZPushModel.getTotalPrice()));
			AppContext.getAppContext().startActivity(alertIntent);
		}
	}

	@Override
	protected void onDestroy() {
		LogAutoHelper.onActivityDestroy(InsteadCallPayActivity.this);
		super.onDestroy();
		// Pairs with the register call in initData.
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		Intent intent = getIntent();
		//订单id
		orderId = intent.getStringExtra("orderId");
		//vip服务
		vipIdentity = intent.getBooleanExtra("vipIdentity", false);
		// 是否是实时订单
		isRealTimeOrder = intent.getBooleanExtra("isRealTimeOrder", false);
		//订单状态
		orderStatus = getIntent().getIntExtra("status",0);
		money = getIntent().getStringExtra("money");

		userPhone = UserInfoManager.getInstance().getUserPhone();
		//语音播报
		String voiceMsg = intent.getStringExtra("voice_msg");
		if (!TextUtils.isEmpty(voiceMsg)) {
			IFlytekManager.getInstance().speakInterrupting(voiceMsg);
		}
		// Because the subscriber is sticky, a finish event posted before this screen opened is
		// delivered as soon as it registers here.
		EventBus.getDefault().register(this);
	}

	private void initViews(){
		moneyInput = (EditText) findViewById(R.id.et_instead_money);
		commitButton = (ShadowButton) findViewById(R.id.bt_instead_true);
		vipLayout = (RelativeLayout) findViewById(R.id.rl_instead_vip);
		if (vipIdentity){
			vipLayout.setVisibility(View.VISIBLE);
			moneyInput.setHint(R.string.new_please_input_taximeter_value);
		}else{
			moneyInput.setHint(R.string.new_please_input_car_fee);
		}
		moneyInput.addTextChangedListener(new getEditText());
		commitButton.setOnClickListener(this);

		//初始化金额付款dialog
		if (orderStatus == 8){
			//=====金额填上
			if (alipayDialog ==null){
				alipayDialog = new BottomAlipayDialog(this, money);
			}else{
				alipayDialog.setNum(money);
			}
			alipayDialog.show();
			//----设置光标
			moneyInput.setText(money);
			// Moves the cursor to the end of the prefilled amount; money must be non-null on a
			// status-8 start.
			moneyInput.setSelection(money.length());
		}
	}

	@Override
	public void onClick(View v) {
		LogAutoHelper.onClick(v);
		switch (v.getId()) {
			case R.id.bt_instead_true:
				String money = moneyInput.getText().toString().trim();
				// Only the exact text 0 is rejected here; anything else goes on to parsing.
				if (money.equals("0")){
					ToastManager.getInstance().showShort(getString(R.string.tour_money_zero));
				}else {
					if (!TextUtils.isEmpty(money)) {
						// Double.parseDouble throws on text such as a lone dot, and the catch
						// turns that into an input-error toast. The dialog is shown before the
						// parse.
						try {
							if (alipayDialog ==null){
								alipayDialog = new BottomAlipayDialog(this, money);
							}else{
								alipayDialog.setNum(money);
							}
							alipayDialog.show();
							// 常规提交
							requestTourEnd(orderId, userPhone, Double.parseDouble(money), UserInfoManager.getInstance().getUserId());
						}catch (Exception e){
							ToastUtils.getInstance().showResource(R.string.input_right_money);
						}
					} else {
						ToastManager.getInstance().showShort(getString(R.string.new_please_input_car_fee));
					}
				}
				break;
		}
	}

	// 请求结束行程
	private void requestTourEnd(String rgOrderId, String userPhone, double totalPrices, String userId) {
		// Sends only the order id and the parsed price; the success callback body is empty.
		new TourEndApi().submitInitFare(rgOrderId, totalPrices, new RxJavaSubscribeHelper<BaseEntity>(this, true) {
			@Override
			public void onResult(BaseEntity baseEntity) {
				//请求成功
			}
		});
	}

	private void limitMoneyInput(Editable editable) {
		// Large digits once something is typed, a smaller size while the hint shows.
		if (editable.length() == 0) {
			moneyInput.setTextSize(18f);
		} else {
			moneyInput.setTextSize(40f);
		}
		int duoyu = editable.toString().indexOf(".");
		// Without a decimal point, at most five characters are kept, so 123456 becomes 12345.
		// setText re-runs this watcher, and that second pass takes the else branch to put the
		// cursor at the end.
		if (duoyu == -1) {
			if (editable.length() > 5) {
				String string = editable.subSequence(0, 5).toString();
				moneyInput.setText(string);
			} else {
				moneyInput.setSelection(editable.length());
			}
		} else {
			// When the point sits after index 5, the text is left as typed.
			if (duoyu > 5) return;
			// More than two characters after the point are cut to two. For example, 12.345 has the
			// point at index 2 and three decimals, so it becomes 12.34.
			if (editable.length() - 1 - duoyu > 2) {
				String string = editable.subSequence(0, duoyu + 3).toString();
				moneyInput.setText(string);
				moneyInput.setSelection(string.length());
			}
		}
	}

	/**
	 * Only afterTextChanged does work; the other two callbacks exist to satisfy TextWatcher.
	 */
	class getEditText implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
			limitMoneyInput(arg0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}


	/**
	 * 接收结束订单广播
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
	public void FinishReceive(EventFinishEntity entity) {
		//跳转到订单详情
		IntentManager.getInstance().startActivityWithExtra(this,OrderDetailActivity.class,"rgorderId",orderId);
		// The detail screen gets this order's id as rgorderId, and then the manager finishes its
		// top activity.
		AppActivityManager.getAppManager().finishTopActivity();
	}
}
