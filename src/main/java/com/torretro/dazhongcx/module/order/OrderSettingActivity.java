/*
 * Shows and edits the user's order-receiving settings: two booking-type switches, a route switch
 * with its address, and a distance switch with a slider. Each resume asks the presenter for the
 * settings, and it answers through showOrderSettings, which stores the bean in settingInfo and
 * fills the widgets. After that, each user change updates that same bean and sends it back through
 * one of the presenter's save calls. The static routeSettingMode records whether the last change
 * was to distance (0) or route (1). Nothing is saved until the settings have arrived.
 */
package com.torretro.dazhongcx.module.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.DialogBinder;
import com.torretro.dazhongcx.components.dialog.DialogManager;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.common.SelectAddressActivity;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderSettingContract;
import com.torretro.dazhongcx.module.order.mvp.presenter.OrderSettingPresenter;
import com.torretro.dazhongcx.module.order.widget.SeekView;
import com.torretro.dazhongcx.module.order.widget.SwitchBox;
import com.torretro.dazhongcx.utils.ToastUtils;

public class OrderSettingActivity extends BaseWhiteTopActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        OrderSettingContract.View, SeekView.OnSeekChangedListener {
    private SwitchBox inCarBox, outCarBox, alongBox, orderDistanceBox;
    private TextView addressView;
    private SeekView distanceView;
    /**
     * Null until showOrderSettings runs; every handler that touches it checks for null first, so
     * input before loading is ignored.
     */
    private OrderSettingInfoBean settingInfo;

    private OrderSettingPresenter presenter;

    /**
     * 设置的处理模式标志位
     * -1:没有选择
     * 0:距离设置模式
     * 1:路线设置模式
     */
    public static int routeSettingMode = -1;

    public static void start(Context context) {
        Intent starter = new Intent(context, OrderSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_order_setting;
    }

    @Override
    public void initValues(View contentView) {
        super.initValues(contentView);
        getTopViewManager().setTitle(R.string.new_order_receiving_setting);
        // The presenter must exist and be attached before onResume, which calls it straight away.
        presenter = new OrderSettingPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        outCarBox = findView(R.id.sb_out_car);
        inCarBox = findView(R.id.sb_in_car);
        alongBox = findView(R.id.sb_along_box);
        addressView = findView(R.id.tv_address);
        distanceView = findView(R.id.sv_distance);
        orderDistanceBox = findView(R.id.sb_order_distance);
    }

    @Override
    public void initListeners(View contentView) {
        super.initListeners(contentView);
        // The route box has two listeners: a click runs toggleRouteSwitch, which decides whether
        // to flip and save, while onCheckedChanged only shows or hides the address and sets the
        // mode.
        alongBox.setOnClickListener(this);
        alongBox.setOnCheckedChangeListener(this);
        inCarBox.setOnCheckedChangeListener(this);
        outCarBox.setOnCheckedChangeListener(this);
        orderDistanceBox.setOnCheckedChangeListener(this);
        distanceView.setOnSeekChangedListener(this);
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        // Reloading on every resume also brings in any address chosen on the address screen.
        presenter.getOrderSettings();
    }

    /**
     * Confirming turns the route switch off, marks it as not openable again today, removes the
     * edit icon from the address, and saves; cancelling changes nothing.
     */
    private void showCloseRouteDialog() {
        DialogManager.createAlert(this)
                .hide(R.id.tv_dialog_title)
                .setTextRes(R.id.tv_dialog_content, R.string.new_close_along_setting)
                .setOnClick(R.id.tv_dialog_sure, new DialogManager.OnClickListener() {
                    @Override
                    public void onClick(DialogBinder binder, View v) {
                        binder.dismiss();
                        settingInfo.setRouteSwitch(0);
                        settingInfo.setCanOpenRouteSwitchToday(0);
                        alongBox.setChecked(false);
                        addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        presenter.saveRouteSettings(settingInfo);
                    }
                })
                .show();
    }

    /**
     * Cases: openable today, switch off and no address opens the address picker; openable
     * otherwise flips the switch and saves; not openable and off shows an error; not openable and
     * on asks before closing.
     */
    private void toggleRouteSwitch() {
        if (settingInfo == null) return;

        int mRouteSwitch = settingInfo.getRouteSwitch();
        // 用户今日是否可以开启顺路接单
        int canOpenRouteSwitchToday = settingInfo.getCanOpenRouteSwitchToday();
        if (canOpenRouteSwitchToday == 1) { // 可以开启顺路接单
            if (mRouteSwitch == 0 && TextUtils.isEmpty(settingInfo.getRouteAddress())) {
                // 跳转选择地址界面
                SelectAddressActivity.start(this, settingInfo);
            } else { // 发送开关请求
                // The box is flipped first and then read back, so the saved value (1 or 0) always
                // matches what is shown.
                alongBox.setChecked(!alongBox.isChecked());
                settingInfo.setRouteSwitch(alongBox.isChecked() ? 1 : 0);
                presenter.saveRouteSettings(settingInfo);
            }
        } else { // 不可以再次开启
            if (mRouteSwitch == 0) { // 提示今日无法开启
                ToastUtils.getInstance().showResource(R.string.new_along_order_setting_error);
            } else { // 弹框 提示是否要关闭此功能
                showCloseRouteDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.sb_along_box: // 顺路接单
                toggleRouteSwitch();
                break;
            case R.id.tv_address: // 路线设置
                // This return leaves onClick entirely, so the address cannot be opened before the
                // settings load.
                if (settingInfo == null) return;
                // 判断是否可以修改地址
                if (settingInfo.getCanEditRouteAddress() == 1) {
                    // Only opens when the loaded bean allows editing; otherwise the tap does
                    // nothing.
                    SelectAddressActivity.start(v.getContext(), settingInfo);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (settingInfo == null) return;

        switch (buttonView.getId()) {
            // 线上车
            case R.id.sb_in_car:
                settingInfo.setOnBookType(isChecked ? 1 : 0);
                saveSettings();
                break;
            // 线下车
            case R.id.sb_out_car:
                settingInfo.setOffBookType(isChecked ? 1 : 0);
                saveSettings();
                break;
            // 顺路接单
            case R.id.sb_along_box:
                // No save here; route saves are made by toggleRouteSwitch and the close dialog.
                addressView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    routeSettingMode = 1;
                }
                break;
            // 距离设置
            case R.id.sb_order_distance:
                if (isChecked) {
                    routeSettingMode = 0;
                }

                // The current rangeMeter is sent again, so the server gets the new switch state
                // with an unchanged distance.
                settingInfo.setRangeSwitch(isChecked ? 1 : 0);
                // 设置距离
                saveRangeMeter(settingInfo.getRangeMeter());
                // 控制滑杆是否显示
                findView(R.id.sv_distance).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onPause() {
        LogAutoHelper.onActivityPause(this);
        super.onPause();
        // Saves the whole bean on leaving; if nothing has loaded, saveSettings does nothing.
        saveSettings();
    }

    private void saveSettings() {
        if (settingInfo == null) return;
        presenter.saveOrderSettings(settingInfo);
    }

    @Override
    public void onSeekChanged(float value) {
        if (settingInfo != null) {
            // The slider value is multiplied by 1000 and truncated, so 2.5 becomes 2500 and 1.0004
            // becomes 1000.
            settingInfo.setRangeMeter((int) (value * 1000));
        }
        // The mode is set even when settings have not loaded yet.
        routeSettingMode = 0;
        saveRangeMeter((int) (value * 1000));
    }

    private void saveRangeMeter(int value) {
        if (settingInfo != null) {
            settingInfo.setRangeMeter(value);
        }
        // The distance is sent even when settingInfo is null; the switch flag comes from the box,
        // 1 if checked and 0 if not.
        presenter.saveOrderDistance(value, orderDistanceBox.isChecked() ? 1 : 0);
    }

    /**
     * The loading, save-result and error callbacks below are empty, so the screen gives no
     * feedback for them.
     */
    @Override
    public void showSettingsLoading() {
    }

    @Override
    public void showSaveSuccess() {
    }

    @Override
    public void showSaveFailure() {
    }

    @Override
    public void hideSettingsLoading() {
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showOrderSettings(OrderSettingInfoBean orderSettings) {
        // The bean is stored before the boxes are set, so any checked-change callback these calls
        // cause already sees it and may save.
        this.settingInfo = orderSettings;
        inCarBox.setChecked(orderSettings.getOnBookType() == 1);
        outCarBox.setChecked(orderSettings.getOffBookType() == 1);
        alongBox.setChecked(orderSettings.getRouteSwitch() == 1);
        // 设置地址信息
        setAddressInfo(orderSettings);

        addressView.setOnClickListener(this);
        // Arguments are passed as maximum, minimum, step and current value.
        distanceView.setRange(orderSettings.getRangeMaxMeter(), orderSettings.getRangeMinMeter(),
                orderSettings.getRangeStepMeter(),
                orderSettings.getRangeMeter());
        orderDistanceBox.setChecked(orderSettings.getRangeSwitch() == 1);
    }

    private void setAddressInfo(OrderSettingInfoBean orderSettings) {
        // The address shows only while the route switch is 1; the icon appears only when editing
        // is allowed and the address is not empty.
        addressView.setVisibility(orderSettings.getRouteSwitch() == 1 ? View.VISIBLE : View.GONE);
        addressView.setText(orderSettings.getRouteAddress());
        // 判断 是否可编辑地址
        if (orderSettings.getCanEditRouteAddress() == 1 && !TextUtils.isEmpty(orderSettings.getRouteAddress())) {
            addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.amap.api.navi.R.drawable.amap_navi_lbs_sou13, 0);
        } else {
            addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void showRouteInfo(RouteInfoDataBean routeInfoBean) {
        // Route info is merged into the loaded bean and ignored if none has arrived yet.
        if (settingInfo == null) return;
        settingInfo.setCanEditRouteAddress(routeInfoBean.getCanEditRouteAddress()); // 是否可编辑地址
        settingInfo.setCanOpenRouteSwitchToday(routeInfoBean.getCanOpenRouteSwitchToday()); // 今日是否可开启

        alongBox.setChecked(routeInfoBean.getRouteSwitch() == 1); // 开关
        // 地址信息
        setAddressInfo(settingInfo);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed screen.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
