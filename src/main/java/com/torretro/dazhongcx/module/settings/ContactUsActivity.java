/*
 * Shows the company contact details under a titled top bar. It asks BaseDataPresenter for system
 * data, using the city id stored in the user preferences. When the data arrives through
 * showSysData, only entries whose dict type matches the new_setting string are used. Each entry's
 * dict name picks the text view that gets its value, and the phone row also becomes clickable to
 * dial that number. The presenter is attached in initValues and detached in onDestroy.
 */
package com.torretro.dazhongcx.module.settings;

import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.DataItemBean;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.module.common.BaseBlueTopActivity;
import com.torretro.dazhongcx.module.settings.mvp.contract.BaseDataContract;
import com.torretro.dazhongcx.module.settings.mvp.presenter.BaseDataPresenter;
import com.torretro.dazhongcx.utils.CommonUtils;

import java.util.List;

public class ContactUsActivity extends BaseBlueTopActivity implements BaseDataContract.View {

    private BaseDataPresenter dataPresenter;

    @Override
    public int getContentView() {
        return R.layout.new_activity_contact_us;
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        getTopViewManager().setTitle(R.string.new_contact_us);
        dataPresenter = new BaseDataPresenter(this);
        dataPresenter.attachView(this);
        dataPresenter.loadSysData(UserInfoManager.getInstance().getPreference("cityId"));
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        dataPresenter.detachView();
    }

    @Override
    public void showSysData(SysDataBean dataBean) {
        List<DataItemBean> dataItemBeanList = dataBean.getData();
        // getData() must return a non-null list. An empty list leaves every field as the layout
        // defines it.
        for (final DataItemBean dataItemBean : dataItemBeanList) {
            //仅需要使用 联系方式
            if (!dataItemBean.getDictType().equals(getString(R.string.new_setting)))
                continue;
            // Names are matched exactly against string resources. Entries with any other name are
            // skipped, and a repeated name overwrites the value shown earlier.
            String dictName = dataItemBean.getDictName();
            // dictValue is final so the click listener can capture the number that was shown.
            final String dictValue = dataItemBean.getDictValue();
            if (dictName.equals(getString(R.string.new_business_name))) {
                setViewText(R.id.tv_business_value, dictValue);
            } else if (dictName.equals(getString(R.string.new_business_address))) {
                setViewText(R.id.tv_address_value, dictValue);
            } else if (dictName.equals(getString(R.string.new_business_phone))) {
                // setViewText returns the view it filled, which lets the phone row take the
                // dialing listener in the same step.
                setViewText(R.id.tv_phone_value, dictValue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogAutoHelper.onClick(v);
                        CommonUtils.callPhone(ContactUsActivity.this, dictValue);
                    }
                });
            } else if (dictName.equals(getString(R.string.new_business_email))) {
                setViewText(R.id.tv_email_value, dictValue);
            }
        }
    }

    @Override
    public void showError() {

    }
}
