/*
 * Asks for an SMS code and a password for the logged-in user's phone. Once VerifyCodePresenter
 * accepts them, it opens UpdatePersonalInfoActivity and closes itself. Clicks call the presenter,
 * which reports back through the VerifyCodeContract.View methods onVerifySuccess and showCodeSent.
 * After a code is sent, the code text is disabled and a background thread posts a countdown
 * through countdownHandler, which re-enables the text at zero.
 */
package com.torretro.dazhongcx.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.user.mvp.contract.VerifyCodeContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.VerifyCodePresenter;

public class VertifyCodeActivity extends BaseActivity implements View.OnClickListener,VerifyCodeContract.View{

    private String phone;

    private TextView smsCodeText;
    private EditText smsCodeInput;
    private String smsCode;
    private EditText passwordInput;
    private String password;
    private Button verifyButton;

    private VerifyCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        // Layouts and ids are named through the app's R by its full name because the imported R is
        // a different class. That imported R supplies the drawables used in showCodeSent and
        // countdownHandler.
        setContentView(com.torretro.dazhongcx.chuz.R.layout.activity_vertify_code);

        presenter = new VerifyCodePresenter(this);
        // The presenter is attached before any click can reach it and is detached in onDestroy.
        presenter.attachView(this);

        initViews();
        loadUserPhone();
        setListeners();

    }

    private void initViews() {
        smsCodeText = (TextView)findViewById(com.torretro.dazhongcx.chuz.R.id.tv_sms_code);
        smsCodeInput = (EditText)findViewById(com.torretro.dazhongcx.chuz.R.id.et_sms_code);
        passwordInput = (EditText)findViewById(com.torretro.dazhongcx.chuz.R.id.et_password);
        verifyButton = (Button)findViewById(com.torretro.dazhongcx.chuz.R.id.btn_vertify);
    }


    /**
     * load user phone
     */
    private void loadUserPhone() {
        phone  = UserInfoManager.getInstance().getUserPhone();
    }

    private void setListeners() {
        smsCodeText.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);

        switch (v.getId()){
            //获取验证吗
            case com.torretro.dazhongcx.chuz.R.id.tv_sms_code:
                getCode();
                break;
            case com.torretro.dazhongcx.chuz.R.id.btn_vertify:
                submitVerify();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        presenter.sendVerifyCode(phone);
    }

    /**
     * 提交信息
     */
    private void submitVerify(){
        // Both inputs are trimmed and passed to the presenter as they are, with no emptiness check
        // here.
        smsCode = smsCodeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        presenter.verifyCode(phone, smsCode, password);
    }

    @Override
    public void onVerifySuccess() {
        startActivity(new Intent(this, UpdatePersonalInfoActivity.class));
        AppActivityManager.getAppManager().finishTopActivity();
    }

    @Override
    public void showCodeSent() {
        // Disabling the text blocks further code requests until the countdown reaches zero.
        smsCodeText.setEnabled(false);
        smsCodeText.setBackgroundResource(R.drawable.amap_navi_hud_sou5);
        startCountdown();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Created by the no-argument constructor while the activity is being built, so it is bound to
     * the main thread's looper and may update views. msg.obj holds the remaining seconds: "0"
     * restores the retry label and re-enables the text, and any other value is shown as the count.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj.toString().equals("0")){
                smsCodeText.setEnabled(true);
                smsCodeText.setText("重新获取");
                smsCodeText.setBackgroundResource(R.drawable.amap_navi_hud_sou4);
            }else{
                smsCodeText.setText(msg.obj.toString());
            }
        }
    };


    /**
     * 倒计时
     */
    private void startCountdown(){
        new Thread(new Runnable() {
            // Counts from 60 down to 0 inclusive, which sends 61 messages one second apart. The
            // last one, 0, arrives about 61 seconds after the code was sent.
            int seconds = 60;
            @Override
            public void run() {
                while (seconds >= 0){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts that sleep short, and the loop carries on.
                        e.printStackTrace();
                    }

                    Message message = new Message();
                    message.obj = seconds;
                    countdownHandler.sendMessage(message);

                    seconds--;
                }
            }
        }).start();

    }

}
