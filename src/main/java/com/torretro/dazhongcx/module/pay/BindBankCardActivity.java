/*
 * Lets the user enter a bank card number next to their stored name and bind it through the
 * presenter. A text watcher revalidates on every edit, enabling commit only for 16 or more digits
 * once spaces are removed. Commit strips the spaces again and calls bindBank. Success closes the
 * screen. A bind error marks the input and underline, shows the given description, and disables
 * commit until the user edits.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.BankInputAdapter;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.pay.mvp.contract.BindBankContract;
import com.torretro.dazhongcx.module.pay.mvp.presenter.BindBackPresenter;
import com.torretro.dazhongcx.module.pay.widget.ErrorEditText;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

public class BindBankCardActivity extends BaseWhiteTopActivity implements View.OnClickListener, BindBankContract.View {

	public static void start(Context context) {
		context.startActivity(new Intent(context, BindBankCardActivity.class));
	}

	private ErrorEditText cardNumberInput;
	private TextView errorTip;
	private ShadowButton commitButton;

	@Override
	public void initViews(View rootView) {
		cardNumberInput = (ErrorEditText) findView(R.id.et_number);
		commitButton = (ShadowButton) findView(R.id.tv_commit);
		errorTip = (TextView) findView(R.id.tv_error_tip);
	}

	@Override
	public void initListeners(View rootView) {
		super.initListeners(rootView);
		BankInputAdapter.setupInput(cardNumberInput);
		commitButton.setOnClickListener(this);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);
	}

	private BindBackPresenter presenter;

	@Override
	public void initValues(View rootView) {
		super.initValues(rootView);
		getTopViewManager().setTitle(R.string.new_bind_bank_card);

		TextView nameView = (TextView) findView(R.id.tv_name);
		nameView.setText(UserInfoManager.getInstance().getPreference("param_user_name"));

		cardNumberInput.requestFocus();

		// Every edit recomputes the commit state from the whole current text, not only from the
		// change.
		cardNumberWatcher = new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				updateCommitState();
			}
		};

		presenter = new BindBackPresenter(this);
		presenter.attachView(this);
	}

	private TextWatcherAdapter cardNumberWatcher;

	private void updateCommitState() {
		boolean enabled = isValidCardNumber();
		commitButton.setEnabled(enabled);
	}

	private void submit() {
		String cardNumber = CommonUtils.getTrimmedText(cardNumberInput).replaceAll(" ", "");

		// An empty number shows a prompt instead of reaching the presenter.
		if (TextUtils.isEmpty(cardNumber)) {
			ToastUtils.getInstance().showResource(R.string.new_please_input_bank_card_number);
			return;
		}

		presenter.bindBank(cardNumber);
	}

	private boolean isValidCardNumber() {
		// Spaces are stripped first, so grouped input like 1234 5678 9012 3456 counts as 16 digits
		// and passes, while 15 digits or any non-digit fails.
		String cardNumber = CommonUtils.getTrimmedText(cardNumberInput).replaceAll(" ", "");
		if (TextUtils.isEmpty(cardNumber)) {
			return false;
		} else if (cardNumber.matches("^[0-9]{16,}$")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		LogAutoHelper.onClick(v);
		switch (v.getId()) {
			// Only the commit button is handled; the case lacks a break but is the last one, so
			// nothing falls through.
			case R.id.tv_commit: {
				submit();
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.new_activity_bind_bank;
	}

	@Override
	public void onBindSuccess() {
		finish();
	}

	@Override
	public void onBindError(String desc) {
		cardNumberInput.setError(true);
		// Each error registers one more watcher. On any later edit, that watcher clears the
		// input's error state and re-enables commit.
		cardNumberInput.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				cardNumberInput.setError(false);
				commitButton.setEnabled(true);
			}
		});
		// The underline turns the error colour and its side margins drop to zero; the watcher
		// above does not restore either change.
		View view = findViewById(R.id.view_card_number);
		view.setBackgroundColor(getResources().getColor(R.color.new_error));

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;

		errorTip.setText(desc);

		// Commit stays disabled until the user changes the text.
		commitButton.setEnabled(false);
	}
}
