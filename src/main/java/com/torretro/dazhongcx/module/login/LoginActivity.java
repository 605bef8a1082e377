/*
 * Signs a user in with phone and password and links to password reset and registration. The screen
 * is the view side of an MVP pair. onCreate builds a LoginPresenter and attaches this activity,
 * submitLogin passes valid input to presenter.login, and onDestroy detaches it. showMessage, which
 * is part of the contract, opens LogoutTipActivity with the given text. The phone field is
 * prefilled from the phone stored in UserInfoManager.
 */
package com.torretro.dazhongcx.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.login.mvp.contract.LoginContract;
import com.torretro.dazhongcx.module.login.mvp.presenter.LoginPresenter;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.ShadowButton;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView forgetPwdText;
    private CheckBox showPasswordCheck;
    private TextView tipText;
    private TextView registerText;
    private ShadowButton loginButton;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // The view is attached before the listeners are bound, so no click can reach submitLogin
        // first.
        presenter = new LoginPresenter(this);
        presenter.attachView(this);
        initViews();
        bindListeners();
    }

    /**
     * 组件初始化
     */
    private void initViews() {

        String phone = UserInfoManager.getInstance().getUserPhone();
        phoneInput = (EditText) findViewById(R.id.et_phone);
        tipText = (TextView) findViewById(R.id.tv_login_tip);
        // Prefills only a non-empty saved phone and places the cursor after its last digit.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        loginButton = (ShadowButton) findViewById(R.id.tv_login);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        showPasswordCheck = (CheckBox) ViewHelper.findView(this, R.id.img_pwd);
        registerText = (TextView) ViewHelper.findView(this, R.id.tv_register);
        // Taps on the tip are only passed to LogAutoHelper; nothing else happens.
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
            }
        });
    }

    /**
     * 按钮监听初始化
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When checked, the password is shown as plain text; when unchecked, the masked
                // text type is restored.
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Keeps the caret at the end of the text after the input type changes.
                passwordInput.setSelection(passwordInput.length());
            }
        });

    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);

        switch (v.getId()) {
            case R.id.tv_login:
                submitLogin();
                break;
            case R.id.tv_forget_pwd:
                IntentManager.getInstance().startActivity(LoginActivity.this, ForgetPasswordActivity.class);
                // The fields are cleared after the reset screen is launched, so returning here
                // shows an empty form with focus on the phone field.
                phoneInput.setText("");
                phoneInput.requestFocus();
                passwordInput.setText("");
                break;
            case R.id.tv_register:
                RegisterActivity.start(LoginActivity.this);
                break;
        }

    }


    /**
     * 提交登录
     */
    private void submitLogin() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Nested checks run in order: empty phone, then not exactly 11 digits (for example
        // "12345"), then empty password; each failure shows a toast and stops.
        if (phone != null && !phone.equals("")) {
            // 判断电话的
            if (phone.length() == 11 && phone.matches("[0-9]+")) {
                if ((password != null && !password.equals(""))) {
                    // The device id from DeviceUtils is sent along with the credentials.
                    presenter.login(phone, password, DeviceUtils.getDeviceId());
                } else {
                    ToastManager.getInstance().showShort("请输入密码");
                }
            } else {
                ToastManager.getInstance().showShort("手机号码格式有误");
            }
        } else {
            ToastManager.getInstance().showShort("请输入手机号");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showMessage(String data) {
        // Opens LogoutTipActivity with a login-failed title and the given text; the null button
        // labels leave the layout's own texts in place.
        LogoutTipActivity.launch(this, getString(R.string.login_failed), data, null, null);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Detaches the presenter so it no longer refers to this destroyed view.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
