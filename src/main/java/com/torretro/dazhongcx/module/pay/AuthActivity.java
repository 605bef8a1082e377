/*
 * Collects a verification code before a withdrawal. start() launches this screen for a result with
 * the amount as an extra. initValues masks the user's phone and asks the presenter for a code, and
 * the PIN field enables commit once every cell is filled. Commit passes the trimmed code and
 * amount to the presenter, whose callbacks drive the screen: onWithdrawSuccess starts a 60-second
 * countdown in the tip, onWithdrawError closes the screen, and onWithdrawFinished shows a dialog
 * that returns RESULT_OK. When the countdown ends, the tip becomes a tappable link that requests
 * another code.
 */
package com.torretro.dazhongcx.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.DialogBinder;
import com.torretro.dazhongcx.components.dialog.DialogManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.pay.mvp.contract.WithdrawalContract;
import com.torretro.dazhongcx.module.pay.mvp.presenter.WithdrawalPresenter;
import com.torretro.dazhongcx.module.pay.widget.OKTrueDrawable;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.widget.PinView;
import com.torretro.dazhongcx.widget.ShadowButton;

public class AuthActivity extends BaseWhiteTopActivity implements View.OnClickListener, WithdrawalContract.View {

	/**
	 * The amount travels as a string under the same extra key that initValues reads. The caller
	 * receives RESULT_OK under requestCode only after the success dialog is confirmed.
	 */
	public static void start(Activity activity, String withDrawPrice, int requestCode) {
		Intent intent = new Intent(activity, AuthActivity.class);
		intent.putExtra("param_with_draw_size", withDrawPrice);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The user phone with indices 3 to 7 replaced by asterisks, used in both tip formats. It stays
	 * null when initValues returns early.
	 */
	private String maskedPhone;

	private PinView pinView;
	private TextView tipView;
	private ShadowButton commitButton;

	private String withdrawSize;
	/**
	 * Built on the first resend and reused, so later countdown ends only set it again.
	 */
	private SpannableStringBuilder tipSpannable;

	// ============================= 倒计时相关 =================================
	private final long tickInterval = 1000;
	private final long countDownMillis = 60 * 1000;
	private CountDownTimer countDownTimer;

	private void startCountDown() {
		// Cancelling first keeps a single timer writing the tip. Clearing the click listener
		// blocks resends until showResendTip sets it again.
		cancelCountDown();
		tipView.setOnClickListener(null);
		countDownTimer = new CountDownTimer(countDownMillis, tickInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates the remaining time, so 59999 ms shows as 59 seconds.
				tipView.setText(String.format(getString(
						R.string.new_with_draw_tip_format_time),
						maskedPhone,
						(int) (millisUntilFinished / 1000)
				));
			}

			@Override
			public void onFinish() {
				showResendTip();
			}
		};
		countDownTimer.start();
	}

	private void showResendTip() {
		if (tipSpannable == null) {
			tipSpannable = new SpannableStringBuilder(String.format(getString(R.string.new_with_draw_tip_reget), maskedPhone));
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_primary_1));
			// Colours only the last four characters of the formatted text, so a 24-character tip
			// gets the span over 20 to 24, whatever the resource ends with.
			int start = tipSpannable.length() - 4;
			int end = tipSpannable.length();
			tipSpannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		tipView.setText(tipSpannable);
		tipView.setOnClickListener(this);
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void initViews(View rootView) {
		tipView = (TextView) findView(R.id.tv_tip);
		pinView = (PinView) findView(R.id.pv_code);
		commitButton = (ShadowButton) findView(R.id.tv_commit);
	}

	@Override
	public void initListeners(View rootView) {
		super.initListeners(rootView);
		findView(R.id.tv_commit).setOnClickListener(this);

		pinView.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// Enables commit only while every PIN cell is filled, hiding the keyboard at that
				// point; any deletion disables it again.
				if (pinView.isComplete()) {
					commitButton.setEnabled(true);
					CommonUtils.hideKeyboard(pinView);
				} else {
					commitButton.setEnabled(false);
				}
			}
		});
	}

	private WithdrawalPresenter presenter;

	@Override
	public void initValues(View rootView) {
		super.initValues(rootView);
		withdrawSize = getIntent().getStringExtra("param_with_draw_size");

		String userPhone = UserInfoManager.getInstance().getUserPhone();
		// Requires a non-empty amount and an 11-character phone. Otherwise the title is not set,
		// the presenter stays null and no code is requested, which is why the commit case checks
		// the presenter.
		if (TextUtils.isEmpty(withdrawSize) || TextUtils.isEmpty(userPhone) || userPhone.length() != 11) {
			return;
		}

		getTopViewManager().setTitle(R.string.new_please_input_msg_auth_code);

		//　隐藏手机号中间的5位
		char[] arr = userPhone.toCharArray();
		// Indices 3 through 7 become asterisks, so 12345678901 becomes 123*****901.
		for (int i = 3; i < 8; i++) {
			arr[i] = '*';
		}

		this.maskedPhone = new String(arr);

		this.presenter = new WithdrawalPresenter(this);
		presenter.attachView(this);

		presenter.getCode();
	}

	@Override
	public void onClick(View v) {
		LogAutoHelper.onClick(v);
		switch (v.getId()) {
			// This case can only fire after showResendTip sets the listener, and that happens only
			// once the presenter exists.
			case R.id.tv_tip: {
				presenter.getCode();
				break;
			}
			case R.id.tv_commit: {
				if (presenter != null) {
					presenter.withdraw(CommonUtils.getTrimmedText(pinView), withdrawSize);
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		LogAutoHelper.onActivityDestroy(this);
		super.onDestroy();
		// Cancelling stops any pending ticks from writing to the tip after the screen is
		// destroyed.
		cancelCountDown();
	}

	@Override
	public int getContentView() {
		return R.layout.new_activity_auth;
	}

	@Override
	public void onWithdrawSuccess() {
		startCountDown();
	}

	@Override
	public void onWithdrawError() {
		// Closes without calling setResult, so the caller gets the default RESULT_CANCELED.
		finish();
	}

	@Override
	public void onWithdrawFinished() {
		// The alert shows only the message and the confirm button. Confirming dismisses it,
		// returns RESULT_OK with an empty intent, and closes this screen.
		DialogBinder binder = DialogManager.createAlert(this)
				.hide(R.id.tv_dialog_cancel)
				.hide(R.id.tv_dialog_title)
				.setTextRes(R.id.tv_dialog_content, R.string.new_with_draw_success_tip)
				.setTextRes(R.id.tv_dialog_sure, R.string.new_know)
				.setOnClick(R.id.tv_dialog_sure, new DialogManager.OnClickListener() {
					@Override
					public void onClick(DialogBinder binder, View view) {
						binder.dismiss();
						setResult(RESULT_OK, new Intent());
						finish();
					}
				});
		TextView contentView = (TextView) binder.getView(R.id.tv_dialog_content);
		binder.show();
		// The content view was fetched from the binder before show, and the icon is placed above
		// the message text.
		contentView.setCompoundDrawablesWithIntrinsicBounds(null, new OKTrueDrawable(AuthActivity.this, com.amap.api.navi.R.drawable.amap_navi_landfront_88), null, null);
	}
}
