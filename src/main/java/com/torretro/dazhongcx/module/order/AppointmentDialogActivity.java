/*
 * Shows a title-less dialog-style screen for the order whose id arrives in the "rgorderId" extra,
 * with a title and two tappable text options. onCreate reads that id, binds and labels the three
 * text views, and then wires both options to onClick. One option opens NavigationActivity with the
 * same id passed back under "rgorderId" and then removes this screen. The other option only
 * removes this screen through AppActivityManager.
 */
package com.torretro.dazhongcx.module.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.IntentManager;

public class AppointmentDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_appointmentTitle;
    private TextView tv_appointmentPo;
    private TextView tv_appointmentNe;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added, so these two calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.amap_navi_lbs_search_header_layout);
        // The id is read before the listeners are attached, so it is already set when a click
        // forwards it. It is null if the extra is absent.
        readOrderId();
        bindViews();
        setListeners();

    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("rgorderId");
    }

    private void bindViews() {
        // These ids and strings are fully qualified with the app's own R class because the
        // imported R belongs to the navigation library.
        tv_appointmentTitle = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_appointmentTitle);
        tv_appointmentPo = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_appointmentPo);
        tv_appointmentNe = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_appointmentNe);
        tv_appointmentTitle.setText(com.torretro.dazhongcx.chuz.R.string.new_order_will_start);
        tv_appointmentPo.setText(com.torretro.dazhongcx.chuz.R.string.new_check_order);
        tv_appointmentNe.setText(com.torretro.dazhongcx.chuz.R.string.new_check_order_wait);
    }

    private void setListeners() {
        tv_appointmentPo.setOnClickListener(this);
        tv_appointmentNe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            //wait
            case com.torretro.dazhongcx.chuz.R.id.tv_appointmentNe:
                // The wait option starts nothing and only dismisses this screen through the app's
                // activity manager.
                AppActivityManager.getAppManager().removeActivity(AppointmentDialogActivity.this);
                break;
            //check order
            case com.torretro.dazhongcx.chuz.R.id.tv_appointmentPo:
                // Navigation opens for the same order, and then this screen is removed with the
                // same manager call that the wait option uses.
                IntentManager.getInstance().startActivityWithExtra(this, NavigationActivity.class, "rgorderId", orderId);
                AppActivityManager.getAppManager().removeActivity(AppointmentDialogActivity.this);
                break;
            default:
                break;
        }
    }
}
