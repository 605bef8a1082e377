/*
 * Provides the shared base for the registration steps: createStep builds a step from its index,
 * and each step reads cid, phone, password and refuse items from its argument bundle. Register
 * info is stored the first time it arrives, and fillData is called both when the view is created
 * and when info arrives after that. The presenter callbacks are empty hooks that a step overrides
 * as needed. showFieldError, highlightField and clearFieldError mark a field's text, underline and
 * message in red and later restore it.
 */
package com.torretro.dazhongcx.module.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.base.BaseFragment;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.module.login.inf.ChangeStep;
import com.torretro.dazhongcx.module.login.mvp.presenter.RegisterStepPresenter;
import com.torretro.dazhongcx.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public abstract class StepFragment extends BaseFragment {

	/**
	 * Shared with every step and used to send the step's requests; it is set by createStep, not
	 * stored in the bundle.
	 */
	protected RegisterStepPresenter presenter;
	/**
	 * Only the first value passed to onRegisterInfoLoaded is kept.
	 */
	private RegisterInfoDataBean registerInfo;
	private ChangeStep changeStep;
	private String cid;
	//密码
	private String password;
	//手机号
	private String phone;
	/**
	 * 第一项 身份证
	 * 第二项 行驶证
	 * 第三项 许可证
	 */
	private ArrayList<String> refuseItems;

	@SuppressWarnings("unchecked")
	public static <T extends StepFragment> T createStep(RegisterStepPresenter presenter, int stepIndex, ChangeStep changeStep, String cid, String phone, String psw, ArrayList<String> refuseItems) {
		T fragment = null;
		Class[] clazz = {StepFirstFragment.class, StepSecondFragment.class, StepThirdFragment.class};
		try {
			fragment = (T) clazz[stepIndex].newInstance();
			fragment.setPresenter(presenter);
			Bundle bundle = new Bundle();
			// These keys must match the ones read back in bindEvents.
			bundle.putString("cid", cid);
			bundle.putString("password", psw);
			bundle.putString("phone", phone);
			bundle.putStringArrayList("param_refuse_item", refuseItems);
			fragment.setArguments(bundle);
			fragment.setChangeStep(changeStep);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	public void setPresenter(RegisterStepPresenter presenter) {
		this.presenter = presenter;
	}

	public void setChangeStep(ChangeStep changeStep) {
		this.changeStep = changeStep;
	}

	protected ChangeStep getChangeStep() {
		return changeStep;
	}

	protected String getCid() {
		return cid;
	}

	protected String getPhone() {
		return phone;
	}

	protected String getPassword() {
		return password;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Fills the form right after the base view is built, so info that arrived before the view
		// existed is still shown.
		fillData();
		return root;
	}

	@Override
	public void bindEvents(View view) {
		// cid, password, phone and refuseItems stay null until this runs, so a step that overrides
		// it must call super first.
		Bundle args = getArguments();
		if (args != null) {
			cid = args.getString("cid");
			password = args.getString("password");
			phone = args.getString("phone");
			refuseItems = args.getStringArrayList("param_refuse_item");
		}
	}

	public void onRegisterInfoLoaded(RegisterInfoDataBean info) {
		// A second delivery is ignored. If the view does not exist yet, filling waits for
		// onCreateView.
		DLog.debug("设置显示的内容:" + registerInfo);
		if (registerInfo != null) {
			return;
		}
		DLog.debug("设置显示的内容1");
		registerInfo = info;
		if (isViewCreated()) {
			DLog.debug("设置显示的内容2");
			fillData();
		}
	}

	protected void fillData() {
		// do nothing
	}

	public ArrayList<String> getRefuseItems() {
		return refuseItems;
	}

	public RegisterInfoDataBean getRegisterInfoBean() {
		return registerInfo;
	}

	public void showErrors() {
	}

	public void showStepErrors() {
	}

	public void onSubmitResult(BaseEntity result) {

	}

	public void onVerifyResult(BaseEntity result) {

	}

	public void onVerifyError(BaseEntity result) {

	}

	/**
	 * 城市列表加载结果
	 */
	public void onCityListLoaded(List<CityItemBean> cityList) {}

	/**
	 * 公司列表加载结果
	 * @param typeChildBusiness 0-子公司 ; 1-大公司
	 */
	public void onBusinessListLoaded(List<BusinessItemBean> businessList, int typeChildBusiness) {

	}

	public void onStepStop() {
	}

	protected void onStepActivated() {
	}

	/** Loading, empty and retry states that the register screen passes on; a step shows none by default. */
	public void hideLoading() {
	}

	public void showEmpty() {
	}

	public void showRetry() {
	}

	/**
	 * Undoes a red field mark on the next edit; the field named errorColor holds the default text
	 * color that create passes in.
	 */
	private static class ErrorTextAdapter extends TextWatcherAdapter {

		private EditText editText;
		private int errorColor;
		private TextView errorText;
		private View lineView;

		public static ErrorTextAdapter create(EditText editText, int errorColor, View lineView, TextView errorText) {
			// Shows the error color right away and keeps the default text color to restore on the
			// next edit.
			int defaultColor = editText.getContext().getResources().getColor(R.color.new_default_text_color);
			editText.setTextColor(errorColor);
			return new ErrorTextAdapter(editText, defaultColor, lineView, errorText);
		}

		public ErrorTextAdapter(EditText editText, int defaultColor, View lineView, TextView errorText) {
			this.editText = editText;
			this.errorColor = defaultColor;
			this.errorText = errorText;
			this.lineView = lineView;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			super.afterTextChanged(editable);
			editText.setTextColor(errorColor);
			lineView.setBackgroundColor(lineView.getContext().getResources().getColor(R.color.new_default_line));
			if (errorText != null) {
				errorText.setVisibility(View.GONE);
			}
		}
	}

	protected void showFieldError(EditText editText, int tipViewId, int markView, String tipMessage) {
		TextView tipView = null;
		// A tipViewId of 0 means there is no message view, which is how highlightField marks only
		// the underline and the text color.
		if (tipViewId > 0) {
			tipView = (TextView) findView(tipViewId);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(tipMessage);
		}
		View markView1 = findView(markView);
		int errorColor = getResources().getColor(R.color.new_error);
		// 底横线标记成红色
		markView1.setBackgroundColor(errorColor);
		// 输入内容颜色标记成红色
		editText.addTextChangedListener(ErrorTextAdapter.create(editText, errorColor, markView1, tipView));
	}

	// 标记成底线颜色，但不显示错误
	protected void highlightField(EditText editText, int markView) {
		showFieldError(editText, 0, markView, null);
	}

	protected void clearFieldError(EditText editText, int tipTextView, int markTextView) {
		// Unlike showFieldError, this always needs an existing message view id.
		TextView tipView = (TextView) findView(tipTextView);
		tipView.setVisibility(View.GONE);
		// 底线颜色恢复默认颜色
		View markView = findView(markTextView);
		markView.setBackgroundColor(getResources().getColor(R.color.new_default_line));
		// 输入内容颜色恢复默认颜色
		editText.setTextColor(getResources().getColor(R.color.new_default_text_color));
	}
}
