/*
 * Resets a forgotten password by phone number: the user requests a verification code, then submits
 * the phone, the code and a new password typed twice. Both server replies are checked with
 * isSuccess, and a failure shows the server's message. A successful code request locks the code
 * label and runs a one-second countdown thread that posts to a main-thread handler. A successful
 * reset stops the countdown and asks AppActivityManager to finish its top activity.
 */
package com.torretro.dazhongcx.module.login;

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
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.newApi.AccountApi;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first successful code request, which is why stopCountdown checks it.
     */
    private TimeThread timer;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView codeText;
    private Button submitButton;
    private AccountApi accountApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(com.torretro.dazhongcx.chuz.R.layout.activity_forgetpassword);
        initApi();
        initViews();
        bindListeners();
    }

    private void initApi() {
        accountApi = new AccountApi();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_fphones);
        codeInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_fcode);
        passwordInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_fpassword);
        confirmPasswordInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_rpassword);
        codeText = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_fcode);
        submitButton = (Button) findViewById(com.torretro.dazhongcx.chuz.R.id.bt_submit);
    }

    private void bindListeners() {
        codeText.setOnClickListener(ForgetPasswordActivity.this);
        submitButton.setOnClickListener(ForgetPasswordActivity.this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);

        switch (v.getId()) {
            case com.torretro.dazhongcx.chuz.R.id.tv_fcode:
                getCode();
                break;
            case com.torretro.dazhongcx.chuz.R.id.bt_submit:
                submitReset();
                break;
        }
    }

    /**
     * 点击获取验证码按钮，发送请求给服务器
     */
    private void getCode() {
        String phone = phoneInput.getText().toString().trim();
        // 判断电话的
        if (phone.length() != 11 || !phone.matches("[0-9]+")) {
            ToastManager.getInstance().showShort("请输入正确的手机号码");
        } else {
            // The label is locked and the countdown started only when the reply reports success;
            // otherwise the server's message is shown and the label stays tappable.
            accountApi.getForgetCode(phone, 0, new RxJavaSubscribeHelper<BaseResponse>(ForgetPasswordActivity.this, false) {
                @Override
                public void onResult(BaseResponse data) {
                    if (data.isSuccess()) {
                        codeText.setEnabled(false);
                        codeText.setBackgroundResource(R.drawable.amap_navi_hud_sou5);
                        startCountdown();
                    } else {
                        ToastManager.getInstance().showShort(data.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 提交验证码，提交保存
     */
    private void submitReset() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String psw1 = passwordInput.getText().toString().trim();
        String psw2 = confirmPasswordInput.getText().toString().trim();
        // Validates in order and shows only the first problem; an empty phone and a badly formed
        // phone get different texts, so "" hits the first branch and "12345" the second.
        if (phone == null || phone.equals(""))
            ToastManager.getInstance().showShort("请输入手机号码");
        else if (phone.length() != 11 || !phone.matches("[0-9]+"))
            ToastManager.getInstance().showShort("手机号码格式有误");
        else if (code == null || code.equals(""))
            ToastManager.getInstance().showShort("请先获取验证码");
        else if (psw1 == null || psw1.equals(""))
            ToastManager.getInstance().showShort("请输入密码");
        else if (psw2 == null || psw2.equals(""))
            ToastManager.getInstance().showShort("请再次输入密码");
        else if (!psw1.equals(psw2))
            ToastManager.getInstance().showShort("两次输入密码不一致，请确认");
        else {
            // Sends the trimmed first password as the new password, together with the code.
            accountApi.forgetPassword(phone, psw1, code, 0,
                    new RxJavaSubscribeHelper<BaseResponse>(ForgetPasswordActivity.this, false) {
                        @Override
                        public void onResult(BaseResponse data) {
                            if (data.isSuccess()) {
                                stopCountdown();
                                // Closing is delegated to AppActivityManager's top activity rather
                                // than done with a direct finish().
                                AppActivityManager.getAppManager().finishTopActivity();
                                ToastManager.getInstance().showShort("密码修改成功！");
                            } else {
                                ToastManager.getInstance().showShort(data.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Bound to the main looper because the activity is built on the main thread. A message whose
     * text is "0" re-enables the label, resets its text and swaps its background back; any other
     * value is shown as the remaining seconds.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.toString().equals("0")) {
                codeText.setEnabled(true);
                codeText.setText("重新获取");
                codeText.setBackgroundResource(R.drawable.amap_navi_hud_sou4);
            } else
                codeText.setText(msg.obj.toString());
        }
    };

    class TimeThread implements Runnable {
        /**
         * Counts from 60 down to 0 inclusive, so 61 messages are posted one second apart, and the
         * last one, 0, ends the countdown in countdownHandler.
         */
        int count = 60;

        public void run() {
            while (count >= 0) {
                try {
                    // An interrupt is only logged and cuts that wait short; the loop still posts
                    // and decrements.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = count;
                countdownHandler.sendMessage(msg);
                count--;
            }
        }

        public void cancel() {
            // Setting the counter to 0 makes the loop exit within one more pass, so a cancelled
            // countdown stops posting updates.
            count = 0;
        }
    }

    public void startCountdown() {

        timer = new TimeThread();
        // Each call makes a new TimeThread and thread; timer keeps only the latest one, and that
        // is the one stopCountdown cancels.
        new Thread(timer).start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

}
