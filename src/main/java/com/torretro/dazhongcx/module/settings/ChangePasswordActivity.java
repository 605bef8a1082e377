/*
 * Lets the current user change their password. The stored phone number is put in a field, and on
 * submit the original, new and confirmation entries are checked in a fixed order. The first
 * failing rule shows a toast and stops the submission. Only when all rules pass is
 * AccountApi.updatePassword called with the phone, user id and all three values. On success a
 * toast is shown, finishAllActivities is called and FirstActivity is started.
 */
package com.torretro.dazhongcx.module.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.navi.R;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.splash.FirstActivity;
import com.torretro.dazhongcx.newApi.AccountApi;

/**
 * 更改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText originalPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button submitButton;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navi_lbs_widget_poi_input_item);
        // The phone must be loaded before initViews, which copies it into the phone field.
        loadUserPhone();
        initViews();
    }

    private void loadUserPhone() {
        userPhone = UserInfoManager.getInstance().getUserPhone();
    }

    /**
     * 初始化各个View
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_chphone);
        phoneEditText.setText(userPhone);
        originalPasswordEditText = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_chyuan);
        newPasswordEditText = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_chpassword);
        confirmPasswordEditText = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_repassword);
        submitButton = (Button) findViewById(com.torretro.dazhongcx.chuz.R.id.bt_chok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                // Every click runs the full validation again; there is no guard against repeated
                // submits while a request is pending.
                changePassword();
            }
        });
    }

    /**
     * 更改密码
     */
    private void changePassword() {
        // Each entry is trimmed, so leading and trailing spaces are ignored and an entry of only
        // spaces counts as empty.
        String originalPassword = originalPasswordEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();
        if (originalPassword == null || originalPassword.equals("")) {
            ToastManager.getInstance().showShort("请输入原始密码");
        } else if (newPassword == null || newPassword.equals("")) {
            ToastManager.getInstance().showShort("请输入新密码");
        } else if (newPassword.equals(originalPassword)) {
            ToastManager.getInstance().showShort("新密码不能和原始密码相同");
        } else if (confirmPassword == null || confirmPassword.equals("")) {
            ToastManager.getInstance().showShort("请再次输入确认密码");
        } else if (!confirmPassword.equals(newPassword)) {
            ToastManager.getInstance().showShort("两次输入的密码不一致，请确认");
        } else {

            // A new AccountApi is created for each submission. Failures are left to
            // RxJavaSubscribeHelper, so no toast here reports them.
            new AccountApi()
                    .updatePassword(userPhone, UserInfoManager.getInstance().getUserId(), originalPassword, newPassword, confirmPassword,
                            new RxJavaSubscribeHelper<BaseEntity>(this,false) {
                                @Override
                                public void onResult(BaseEntity baseEntity) {
                                    ToastManager.getInstance().showShort("密码更改成功");
                                    // After a successful change, the app moves to FirstActivity
                                    // rather than going back to the settings screen.
                                    AppActivityManager.getAppManager().finishAllActivities();
                                    IntentManager.getInstance().startActivity(ChangePasswordActivity.this, FirstActivity.class);
                                }
                            });

        }

    }

}
