package com.torretro.dazhongcx.module.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.CheckPicBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.CompanyList2Item;
import com.torretro.dazhongcx.model.UpdateUserInfoBean;
import com.torretro.dazhongcx.model.body.UpdatePersonalInfo;
import com.torretro.dazhongcx.module.user.mvp.contract.UpdatePersonalInfoContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.UpdatePersonalInfoPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改个人信息: the driver's registered details (saved by PersonalActivity under "CarUserInfo") and
 * the new ones. A new plate or operating licence goes on to UploadPhotoActivity for new photos;
 * other changes are submitted here.
 */
public class UpdatePersonalInfoActivity extends BaseActivity implements UpdatePersonalInfoContract.View,
        View.OnClickListener {

    private EditText phoneInput;
    private EditText carNumberInput;
    private EditText licenseInput;
    private TextView cityText;
    private TextView companyText;

    private UpdatePersonalInfoPresenter presenter;
    private final UpdateUserInfoBean userInfo = new UpdateUserInfoBean();
    private List<CityItemBean> cities;
    private final List<CompanyList2Item> companies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The log hook runs before super.onCreate.
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_personal_info);
        phoneInput = (EditText) findViewById(R.id.et_new_phone);
        carNumberInput = (EditText) findViewById(R.id.et_new_car_number);
        licenseInput = (EditText) findViewById(R.id.et_new_license);
        cityText = (TextView) findViewById(R.id.tv_new_city);
        companyText = (TextView) findViewById(R.id.tv_new_company);
        cityText.setOnClickListener(this);
        companyText.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Missing keys give null strings and 0 ids.
        SharedPreferences old = getSharedPreferences("CarUserInfo", MODE_PRIVATE);
        userInfo.setCid(UserInfoManager.getInstance().getUserId());
        userInfo.setUsedPhone(old.getString("oldUserPhone", null));
        userInfo.setUsedCity(old.getString("oldUserCity", null));
        userInfo.setUsedCityId(old.getInt("oldUserCityId", 0));
        userInfo.setUsedCarPlate(old.getString("oldUserCarNumber", null));
        userInfo.setUsedCompany(old.getString("oldUserCompany", null));
        userInfo.setUsedCompanyId(old.getInt("oldUserCompanyId", 0));
        userInfo.setUsedRunRoadLicense(old.getString("oldUserLicense", null));
        userInfo.setUsedUpperCompany(old.getString("oldUserUpperCompany", null));
        // The new city and company start as the registered ones, so the company check passes
        // unless the city changes.
        userInfo.setNewCityId(userInfo.getUsedCityId());
        userInfo.setNewCity(userInfo.getUsedCity());
        userInfo.setNewCompanyId(userInfo.getUsedCompanyId());
        userInfo.setNewCompany(userInfo.getUsedCompany());

        phoneInput.setText(userInfo.getUsedPhone());
        carNumberInput.setText(userInfo.getUsedCarPlate());
        licenseInput.setText(userInfo.getUsedRunRoadLicense());
        cityText.setText(userInfo.getUsedCity());
        companyText.setText(userInfo.getUsedCompany());

        presenter = new UpdatePersonalInfoPresenter(this);
        presenter.attachView(this);
        // The reply reaches showCheckPicInfo and fills the registered photo paths. Until then
        // those paths are unset.
        presenter.getInfoData();
        // The cities are fetched early so the city dialog has data on the first tap.
        presenter.getCityList();
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.tv_new_city:
                chooseCity();
                break;
            case R.id.tv_new_company:
                // Companies are listed for the city chosen now, not the registered one. The reply
                // comes to showCompanyList.
                presenter.loadCompanyList(userInfo.getNewCityId(), null);
                break;
            case R.id.btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    private void chooseCity() {
        // The list is not loaded yet, so it is requested again and no dialog opens. The user has
        // to tap again.
        if (cities == null || cities.isEmpty()) {
            presenter.getCityList();
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            // names[i] matches cities[i], so the dialog's "which" indexes back into cities.
            names[i] = cities.get(i).getArea();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CityItemBean city = cities.get(which);
                // Picking the same city again keeps the chosen company.
                if (city.getId() != userInfo.getNewCityId()) {
                    userInfo.setNewCityId(city.getId());
                    userInfo.setNewCity(city.getArea());
                    cityText.setText(city.getArea());
                    // A company belongs to one city, so a new city needs a new company.
                    userInfo.setNewCompanyId(0);
                    userInfo.setNewCompany(null);
                    companyText.setText("");
                }
            }
        }).show();
    }

    private void submit() {
        // The text fields are read only here, and trimmed.
        userInfo.setNewPhone(phoneInput.getText().toString().trim());
        userInfo.setNewCarPlate(carNumberInput.getText().toString().trim());
        userInfo.setNewRunRoadLicense(licenseInput.getText().toString().trim());
        // The checks run in order: company, then any change, then photos. The company is null
        // after a city change until a new one is picked.
        if (userInfo.getNewCompany() == null) {
            ToastManager.getInstance().showShort("请选择所属公司");
        } else if (!userInfo.isUserInfoUpdate()) {
            ToastManager.getInstance().showShort("您没有修改任何信息");
        } else if (userInfo.isNeedUploadPhoto()) {
            // UploadPhotoActivity submits the change and closes this screen too.
            Intent intent = new Intent(this, UploadPhotoActivity.class);
            // UpdateUserInfoBean has to stay storable in an Intent for this extra.
            intent.putExtra("UpdateUserInfoBean", userInfo);
            startActivity(intent);
        } else {
            presenter.updatePersonalInfo(toBody(userInfo));
        }
    }

    /**
     * Ids are sent as strings: city id 12 becomes "12", and an unset id becomes "0".
     */
    private static UpdatePersonalInfo toBody(UpdateUserInfoBean bean) {
        UpdatePersonalInfo body = new UpdatePersonalInfo();
        body.setCid(bean.getCid());
        body.setUsedPhone(bean.getUsedPhone());
        body.setUsedCityId("" + bean.getUsedCityId());
        body.setUsedCity(bean.getUsedCity());
        body.setUsedCarPlate(bean.getUsedCarPlate());
        body.setUsedCompanyId("" + bean.getUsedCompanyId());
        body.setUsedCompany(bean.getUsedCompany());
        body.setUsedRunRoadLicense(bean.getUsedRunRoadLicense());
        body.setUsedCarHeadPic(bean.getUsedCarHeadPic());
        body.setUsedCarRunRoadPic(bean.getUsedCarRunRoadPic());
        body.setNewPhone(bean.getNewPhone());
        body.setNewCityId("" + bean.getNewCityId());
        body.setNewCity(bean.getNewCity());
        body.setNewCarPlate(bean.getNewCarPlate());
        body.setNewCompanyId("" + bean.getNewCompanyId());
        body.setNewCompany(bean.getNewCompany());
        body.setNewRunRoadLicense(bean.getNewRunRoadLicense());
        body.setNewCarHeadPic(bean.getUsedCarHeadPic());
        body.setNewCarRunRoadPic(bean.getUsedCarRunRoadPic());
        return body;
    }

    @Override
    public void showUpdateSuccess() {
        ToastManager.getInstance().showShort("提交成功");
        finish();
    }

    @Override
    public void showCheckPicInfo(CheckPicBean data) {
        // This is filled from getInfoData's reply. A submit made before the reply arrives carries
        // no picture paths.
        userInfo.setUsedCarHeadPic(data.getCarHeadPath());
        userInfo.setUsedCarBodyPic(data.getCarBodyPath());
        userInfo.setUsedCarRunRoadPic(data.getRunRoadPath());
    }

    @Override
    public void showCompanyList(Map<String, List<CompanyList2Item>> companyMap, String company) {
        // The list is cleared first, so an empty or null reply never shows the previous city's
        // companies.
        companies.clear();
        if (companyMap != null) {
            // All groups are flattened in map order, and the dialog index maps straight into
            // companies.
            for (List<CompanyList2Item> group : companyMap.values()) {
                companies.addAll(group);
            }
        }
        if (companies.isEmpty()) {
            // With no companies, a toast is shown instead of an empty dialog.
            ToastManager.getInstance().showShort("该城市暂无可选公司");
            return;
        }
        String[] names = new String[companies.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = companies.get(i).getCompanyName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CompanyList2Item item = companies.get(which);
                userInfo.setNewCompanyId(item.getCompanyId());
                userInfo.setNewCompany(item.getCompanyName());
                companyText.setText(item.getCompanyName());
            }
        }).show();
    }

    @Override
    public void showCityList(List<CityItemBean> cityList) {
        // This may be null; chooseCity then asks for the list again.
        cities = cityList;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // The presenter is created in onCreate, so it is always set here.
        presenter.detachView();
    }
}
