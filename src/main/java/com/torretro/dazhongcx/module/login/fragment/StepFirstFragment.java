/*
 * Runs the first registration step, which collects company, sub-company, city, name, ID card and
 * bank card, and enables the next button only while all six views hold non-blank text. City,
 * company and sub-company lists come from the presenter, whose results return through
 * onCityListLoaded and onBusinessListLoaded, or from picker pages through onActivityResult. The
 * selectedCity, selectedBusiness and selectedChildBusiness fields form a chain: picking a
 * different city clears both companies, and picking a different company clears the sub-company.
 * fillData pre-fills the form from saved register info, or else picks a default city.
 * submitFirstStep turns the form into a RegisterFirstBean, and verification results mark the bank
 * card or ID card field in red.
 */
package com.torretro.dazhongcx.module.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.BankInputAdapter;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.listener.OnCitySelectListener;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.ChildBusinessBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.model.RegisterUserInfoBean;
import com.torretro.dazhongcx.model.body.RegisterFirstBean;
import com.torretro.dazhongcx.module.common.BusinessActivity;
import com.torretro.dazhongcx.module.common.ChildBusinessActivity;
import com.torretro.dazhongcx.module.common.SupportBankActivity;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.PopWindowUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.城市
 * 2.姓名
 * 3.身份证号
 * 4.银行卡号
 */
public class StepFirstFragment extends StepFragment implements View.OnClickListener, OnCitySelectListener {

	private TextView businessView;
	private TextView childBusinessView;
	private TextView cityView;
	private EditText nameInput;
	private EditText idCardInput;
	private EditText bankCardInput;
	private ShadowButton nextButton;
	/**
	 * The six views that must all be filled before the next button is enabled; the company and
	 * sub-company TextViews are included so that a selection counts as input.
	 */
	private ArrayList<TextView> inputViews;
	/**
	 * Current selections; the setters below keep them consistent by clearing the dependent ones
	 * when a parent selection changes.
	 */
	private CityItemBean selectedCity;
	private BusinessItemBean selectedBusiness;
	private ChildBusinessBean selectedChildBusiness;
	private TextView bankInfoTip;
	/**
	 * Cached after the first load so that later taps on the city view open the popup without a new
	 * request.
	 */
	private List<CityItemBean> cityList;
	/**
	 * Built on first display from the list held at that moment, then reused for every later
	 * display.
	 */
	private PopupWindow cityPopup;
	private Activity hostActivity;
	/**
	 * Compile-time constants, so they can serve as case labels in onBusinessListLoaded; the
	 * presenter receives this flag and hands it back with the result.
	 */
	private final int typeChildBusiness = 0;
	private final int typeBusiness = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the fragment is attached to a Context that is not an
		// Activity.
		hostActivity = (Activity) context;
	}

	@Override
	public void initView(View view) {
		// Each view is also assigned to its own field inside the add call, so the list and the
		// fields always refer to the same views.
		inputViews = new ArrayList<>();
		inputViews.add((businessView = (TextView) findView(R.id.tv_business)));
		inputViews.add((childBusinessView = (TextView) findView(R.id.tv_child_business)));
		inputViews.add((cityView = (TextView) findView(R.id.tv_city)));
		inputViews.add((nameInput = (EditText) findView(R.id.et_name)));
		inputViews.add((idCardInput = (EditText) findView(R.id.et_id_card)));
		inputViews.add((bankCardInput = (EditText) findView(R.id.et_bank_card)));
		nextButton = (ShadowButton) findView(R.id.tv_next);
		bankInfoTip = (TextView) findView(R.id.tv_bank_info_tip);
	}

	@Override
	public void bindEvents(View view) {
		super.bindEvents(view);
	}

	@Override
	public void loadData(View view) {
		// 监听所需项的输入项内容,做所有项判断，是否可以开启下一步的监听的绑定
		TextWatcherAdapter watcher = new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable editable) {
				super.afterTextChanged(editable);
				boolean formFilled = isFormFilled();
				nextButton.setEnabled(formFilled);
			}
		};
		for (TextView field : inputViews) {
			field.addTextChangedListener(watcher);
		}
		// 身份证编辑框输入时，只允许输入数字和X
		idCardInput.setKeyListener(new NumberKeyListener() {
			@NonNull
			@Override
			protected char[] getAcceptedChars() {
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X'};
			}

			@Override
			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_PHONE;
			}
		});
		// 输入银行卡时会自动加入空格
		BankInputAdapter.setupInput(bankCardInput);
		cityView.setOnClickListener(this);
		businessView.setOnClickListener(this);
		childBusinessView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findView(R.id.tv_support_bank).setOnClickListener(this);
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

	/**
	 * 获取公司列表
	 *
	 * @param typeChildBusiness 0-子公司 ; 1-大公司
	 */
	private void requestBusinessList(int typeChildBusiness) {
		DLog.debug("获取公司列表");
		if (presenter == null || selectedCity == null || TextUtils.isEmpty("" + selectedCity.getId())) {
			return;
		}
		presenter.loadBusinessList("" + selectedCity.getId(), typeChildBusiness);
	}

	private void showCityPicker() {
		// The first tap only requests the list, and onCityListLoaded opens the popup once it
		// arrives.
		if (cityList != null && cityList.size() > 0) {
			showCityPopup();
		} else {
			presenter.getCityList();
		}
	}

	/**
	 * 显示城市选择
	 */
	private void showCityPopup() {
		// Dismissing first means a repeated call shows the popup once, not twice.
		if (cityPopup != null && cityPopup.isShowing()) {
			cityPopup.dismiss();
		}
		View parent = hostActivity.findViewById(android.R.id.content);
		if (cityPopup == null) {
			cityPopup = PopWindowUtils.createCityListPopup(hostActivity, cityList, this);
		}
		// Anchored to the Activity content view and placed on the right edge.
		cityPopup.showAtLocation(parent, Gravity.RIGHT, 0, 0);
	}

	/**
	 * 显示城市列表
	 */
	@Override
	public void onCityListLoaded(List<CityItemBean> cityList) {
		super.onCityListLoaded(cityList);
		// The list is cached before the popup is shown, so a popup built here uses the new list.
		this.cityList = cityList;
		showCityPopup();
	}

	private void openBusinessPage() {
		// A company list depends on a city, so without one only a prompt is shown.
		if (selectedCity == null) {
			ToastUtils.getInstance().showResource(R.string.new_please_select_city);
		} else {
			BusinessActivity.start(this, selectedCity.getId() + "", getString(R.string.new_business));
		}
	}

	private void openChildBusinessPage() {
		// A company restored in fillData holds only a name and no sub-company list, so the list is
		// fetched first, and onBusinessListLoaded opens the sub-company page once it arrives.
		if (selectedBusiness == null || selectedBusiness.getSubCompany() == null) {
			DLog.debug("获取子公司列表");
			requestBusinessList(typeChildBusiness);
		} else {
			ChildBusinessActivity.start(this, selectedBusiness.getSubCompany());
		}
	}

	/**
	 * Needs selectedCity, selectedBusiness and selectedChildBusiness to be set; the button only
	 * checks that their views show text.
	 */
	private void submitFirstStep() {
		RegisterFirstBean body = new RegisterFirstBean();
		body.setCid(getCid());
		body.setPhone(getPhone());
		body.setName(CommonUtils.getTrimmedText(nameInput));
		// The ID card text is sent in the driver license field.
		body.setDriverLicense(CommonUtils.getTrimmedText(idCardInput));
		final String cardNumberWithAllSpaces = CommonUtils.getTrimmedText(bankCardInput);
		// 去掉输入部分的空格
		body.setBankCardNumber(cardNumberWithAllSpaces.replaceAll(" ", ""));
		body.setCityId("" + selectedCity.getId());
		body.setCity(selectedCity.getArea());
		body.setCompanyId("" + selectedChildBusiness.getCompanyId());
		body.setCompanyName(selectedChildBusiness.getCompanyName());
		body.setSuperCompanyName(selectedBusiness.getSuperCompanyName());
		presenter.submitFirstStep(body);
	}

	@Override
	protected void fillData() {
		super.fillData();
		DLog.debug("执行了填充数据的操作");
		final RegisterInfoDataBean registerInfoBean = getRegisterInfoBean();
		if (registerInfoBean == null || registerInfoBean.getUserInfo() == null) {
			if (selectedCity == null) {
				// 设置默认城市
				String area = getString(R.string.new_default_city);
				cityView.setText(area);
				// Default city with the fixed id 107 and a name from resources; the company list
				// requested next selects its first entry through setBusiness.
				selectedCity = new CityItemBean();
				selectedCity.setId(107);
				selectedCity.setArea(area);
				DLog.debug("获取城市对应的公司列表");
				requestBusinessList(typeBusiness);
			}
		} else {
			// The restored company carries only its name, and the restored sub-company carries
			// only an id and a name.
			RegisterUserInfoBean userInfo = registerInfoBean.getUserInfo();
			nameInput.setText(userInfo.getName());
			String cityName = userInfo.getCity();
			if (!TextUtils.isEmpty(cityName)) {
				selectedCity = new CityItemBean();
				selectedCity.setArea(cityName);
				selectedCity.setId(userInfo.getCityId());
				cityView.setText(cityName);
			}
			idCardInput.setText(userInfo.getDriverLicense());
			bankCardInput.setText(userInfo.getBankCardNumber());
			final String superCompanyName = userInfo.getSuperCompanyName();
			if (!TextUtils.isEmpty(superCompanyName)) {
				businessView.setText(userInfo.getSuperCompanyName());
				selectedBusiness = new BusinessItemBean();
				selectedBusiness.setSuperCompanyName(superCompanyName);
			}
			final String companyName = userInfo.getCompanyName();
			if (!TextUtils.isEmpty(companyName)) {
				childBusinessView.setText(companyName);
				selectedChildBusiness = new ChildBusinessBean();
				selectedChildBusiness.setCompanyId(userInfo.getCompanyId());
				selectedChildBusiness.setCompanyName(userInfo.getCompanyName());
			}
		}
		ArrayList<String> items = getRefuseItems();
		// The refuse list is used only when it has exactly three entries; an empty first entry
		// marks the ID card line in red without showing a message.
		if (items != null && items.size() == 3 && TextUtils.isEmpty(items.get(0)/*驾照*/)) {
			// 第一项为空时，将身份证输入项标记成红色
			highlightField(idCardInput, R.id.view_id_card);
		}
	}

	@Override
	public void onClick(View v) {
		LogAutoHelper.onClick(v);
		// Each clickable view goes to its own action; clicks on any other id are ignored.
		switch (v.getId()) {
			case R.id.tv_city:
				// 选择城市
				showCityPicker();
				break;
			case R.id.tv_business:
				// 选择公司
				openBusinessPage();
				break;
			case R.id.tv_child_business:
				// 选择子公司
				openChildBusinessPage();
				break;
			case R.id.tv_next:
				// 提交第一步信息
				submitFirstStep();
				break;
			case R.id.tv_support_bank:
				// 支持银行信息页面
				SupportBankActivity.start(v.getContext());
				break;
		}
	}

	@Override
	public void onCitySelect(CityItemBean city) {
		// The label always changes, but the selections reset only when the city id differs, so
		// choosing the same city again keeps both companies; after a reset, the first company in
		// the new list is selected.
		cityView.setText(city.getArea());
		if (selectedCity == null || selectedCity.getId() != city.getId()) {
			selectedCity = city;
			selectedBusiness = null;
			selectedChildBusiness = null;
			businessView.setText("");
			childBusinessView.setText("");
			DLog.debug("获取城市的料地哦啊");
			requestBusinessList(typeBusiness);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored; code 100 carries a company and
		// code 1 a sub-company.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case 100:
					// 公司信息
					BusinessItemBean business = data.getParcelableExtra("business_model");
					setBusiness(business);
					break;
				case 1:
					// 子公司信息
					ChildBusinessBean model = data.getParcelableExtra("param_child_business_model");
					if (model != null) {
						// The sub-company is replaced only when its companyId differs from the
						// current one.
						if (selectedChildBusiness == null || selectedChildBusiness.getCompanyId() != model.getCompanyId()) {
							selectedChildBusiness = model;
							childBusinessView.setText(selectedChildBusiness.getCompanyName());
						}
					}
					break;
			}
		}
	}

	private void setBusiness(BusinessItemBean businessBean) {
		// A null result is ignored; companies are compared by superCompanyName, so a company with
		// the same name keeps the current sub-company.
		if (businessBean != null) {
			if (selectedBusiness == null || !(selectedBusiness.getSuperCompanyName().equals(businessBean.getSuperCompanyName()))) {
				selectedBusiness = businessBean;
				businessView.setText(selectedBusiness.getSuperCompanyName());
				// 切换公司，需要清除子公司
				selectedChildBusiness = null;
				childBusinessView.setText("");
			}
		}
	}

	@Override
	public void onBusinessListLoaded(List<BusinessItemBean> businessList, int type) {
		super.onBusinessListLoaded(businessList, type);
		DLog.debug("onBusinessList:" + businessList + ",type:" + type);
		switch (type) {
			// Finds the listed company whose name matches the selected one, stores its
			// sub-companies on the selection and opens the sub-company page; the result is ignored
			// when there is no selection or it already has a sub-company list.
			case typeChildBusiness:
				// 获取子公司列表
				if (selectedBusiness != null && selectedBusiness.getSubCompany() == null) {
					for (BusinessItemBean item : businessList) {
						DLog.debug("item:" + item + ",name:" + item.getSuperCompanyName());
						if (item.getSuperCompanyName().equals(selectedBusiness.getSuperCompanyName())) {
							selectedBusiness.setSubCompany(item.getSubCompany());
							ChildBusinessActivity.start(this, selectedBusiness.getSubCompany());
						}
					}
				}
				break;
			case typeBusiness:
				// 获取公司列表
				if (businessList != null && businessList.size() > 0) {
					setBusiness(businessList.get(0));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void showErrors() {
		// Clears the red marks and messages on the ID card and bank card fields, then reports the
		// step change through ChangeStep with true and calls onStepActivated.
		super.showErrors();
		// 隐藏错误提示
		clearFieldError(idCardInput, R.id.tv_driving_error, R.id.view_id_card);
		clearFieldError(bankCardInput, R.id.tv_bank_error, R.id.view_bank);
		getChangeStep().onStepChanged(true);
		onStepActivated();
	}

	@Override
	public void onVerifyResult(BaseEntity result) {
		super.onVerifyResult(result);
		// A success value of 3 marks the bank card field and 4 marks the ID card field, each with
		// the server message; any other value leaves both fields unchanged.
		if (result.getSuccess() == 3) {
			// 显示银行卡号错误
			showFieldError(bankCardInput, R.id.tv_bank_error, R.id.view_bank, result.getMsg());
		} else if (result.getSuccess() == 4) {
			// 显示驾驶证错误
			showFieldError(idCardInput, R.id.tv_driving_error, R.id.view_id_card, result.getMsg());
		}
	}

	@Override
	public int getContentView() {
		return R.layout.new_frag_register_step_first;
	}
}
