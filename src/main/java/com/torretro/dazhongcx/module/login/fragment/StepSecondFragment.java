/*
 * Runs the second registration step, which collects the car number, the running license and the
 * permit, and enables the next button only when all three hold non-blank text. The two license
 * fields are shown in upper case. fillData pre-fills saved car info and marks the fields whose
 * refuse entries are empty. Pressing next sends the values as a RegisterSecondBean through the
 * presenter.
 */
package com.torretro.dazhongcx.module.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.RegisterCarInfoBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.model.body.RegisterSecondBean;
import com.torretro.dazhongcx.utils.AllCapTransformationMethod;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

import java.util.ArrayList;

/**
 * 1.车牌号
 * 2.车辆登记证 行驶证
 * 3.预约作业许可证
 */
public class StepSecondFragment extends StepFragment implements View.OnClickListener {


	private EditText carNumberInput;
	private EditText runLicenseInput;
	private EditText permitInput;
	private ShadowButton nextButton;


	/**
	 * The three required fields, all checked by the shared watcher.
	 */
	private ArrayList<TextView> inputViews;
	@Override
	public void initView(View view) {
		inputViews = new ArrayList<>();
		inputViews.add(carNumberInput = (EditText) findView(R.id.et_car_number));
		inputViews.add(runLicenseInput = (EditText) findView(R.id.et_running));
		inputViews.add(permitInput = (EditText) findView(R.id.et_permit));
		nextButton = (ShadowButton) findView(R.id.tv_next);
	}

	@Override
	public void loadData(View view) {
		// Any change re-checks all three fields, so clearing one field disables the button again.
		TextWatcherAdapter watcher = new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				super.afterTextChanged(editable);
				boolean allInputed = isFormFilled();
				nextButton.setEnabled(allInputed);
			}
		};
		for (TextView field : inputViews) {
			field.addTextChangedListener(watcher);
		}
		// 把输入内容都转化为大写
		AllCapTransformationMethod method = AllCapTransformationMethod.getInstance();
		// The transformation changes only what is displayed, so "ab12" appears as "AB12" but is
		// sent as "ab12".
		runLicenseInput.setTransformationMethod(method);
		permitInput.setTransformationMethod(AllCapTransformationMethod.getInstance());
		nextButton.setOnClickListener(this);
	}


	private boolean isFormFilled() {
		boolean allInputed = true;
		for (TextView view : inputViews) {
			// Trimmed text is checked, so a field holding only spaces counts as empty.
			final String content = CommonUtils.getTrimmedText(view);
			if (TextUtils.isEmpty(content)) {
				allInputed = false;
				break;
			}
		}
		return allInputed;
	}

	@Override
	public void onClick(View v) {
		LogAutoHelper.onClick(v);
		switch (v.getId()) {
			case R.id.tv_next:
				// 下一步
				submitSecondStep();
				break;
		}
	}

	private void submitSecondStep() {
		// Values are trimmed but keep the case they were typed in; the car number gets no
		// upper-case display.
		RegisterSecondBean body = new RegisterSecondBean();
		body.setCid(getCid());
		body.setPhone(getPhone());
		body.setCarNumber(CommonUtils.getTrimmedText(carNumberInput));
		body.setPermissionLicense(CommonUtils.getTrimmedText(permitInput));
		body.setRunLicense(CommonUtils.getTrimmedText(runLicenseInput));
		presenter.submitSecondStep(body);
	}

	@Override
	protected void fillData() {
		super.fillData();
		RegisterInfoDataBean registerInfoBean = getRegisterInfoBean();
		if (registerInfoBean != null && registerInfoBean.getCarInfo() != null) {
			RegisterCarInfoBean carInfo = registerInfoBean.getCarInfo();
			carNumberInput.setText(carInfo.getCarNumber());
			runLicenseInput.setText(carInfo.getRunLicense());
			permitInput.setText(carInfo.getPermissionLicense());
		}
		ArrayList<String> items = getRefuseItems();
		if (items != null && items.size() == 3) {
			 if (TextUtils.isEmpty(items.get(1)/*行驶证*/)) {
				highlightField(runLicenseInput, R.id.view_running);
			}
			if (TextUtils.isEmpty(items.get(2)/*预约*/)) {
				highlightField(permitInput, R.id.view_permit);
			}
		}
	}


	@Override
	public void showStepErrors() {
		super.showStepErrors();
		
		// Clears both license marks and messages, then reports the step change through ChangeStep
		// with true.
		clearFieldError(runLicenseInput, R.id.tv_running_error, R.id.view_running);
		clearFieldError(permitInput, R.id.tv_permit_error, R.id.view_permit);
		getChangeStep().onStepChanged(true);
	}

	@Override
	public void onVerifyError(BaseEntity result) {
		super.onVerifyError(result);
		// Only a success value of 3 is handled, and it marks the permit field with the server
		// message.
		if (result.getSuccess() == 3) {
			// 显示预约证错误
			showFieldError(permitInput, R.id.tv_permit_error, R.id.view_permit, result.getMsg());
		}
	}

	@Override
	public int getContentView() {
		return R.layout.new_frag_register_step_second;
	}
}
