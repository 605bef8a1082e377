/*
 * Activates an account by phone number: the user requests a verification code, then submits the
 * phone, the code and a password typed twice. A successful code request disables the code label
 * and starts a background countdown thread. That thread posts the remaining seconds to a
 * main-thread handler, which writes them into the label and re-enables it at zero. A successful
 * activation stops the countdown, closes the screen and shows a toast. Both requests go through
 * AccountApi with RxJavaSubscribeHelper callbacks.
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
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.newApi.AccountApi;

public class ActiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by startCountdown and null until the first code request succeeds, which is why
     * stopCountdown checks it.
     */
    private TimeThread timer;
    private TextView codeText;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button activeButton;
    private AccountApi accountApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navi_lbs_route_sliding_tabs);
        initApi();
        initViews();
        bindListeners();
    }

    private void initApi() {
        accountApi = new AccountApi();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_jphone);
        codeInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_jcode);
        passwordInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_jpassword);
        confirmPasswordInput = (EditText) findViewById(com.torretro.dazhongcx.chuz.R.id.et_rpassword);
        codeText = (TextView) findViewById(com.torretro.dazhongcx.chuz.R.id.tv_jcode);
        activeButton = (Button) findViewById(com.torretro.dazhongcx.chuz.R.id.bt_active);
    }

    private void bindListeners() {
        codeText.setOnClickListener(ActiveActivity.this);
        activeButton.setOnClickListener(ActiveActivity.this);
    }

    private void getCode() {
        String phone = phoneInput.getText().toString().trim();
        // 判断电话的
        if (phone.length() != 11 || !phone.matches("[0-9]+")) {
            ToastManager.getInstance().showShort("请输入正确的手机号码");
        } else {

            accountApi.getSCode(phone, new RxJavaSubscribeHelper<BaseEntity>(ActiveActivity.this, false) {
                @Override
                public void onResult(BaseEntity data) {
                    codeText.setEnabled(false);
                    codeText.setBackgroundResource(R.drawable.amap_navi_hud_sou5);
                    startCountdown();
                }
            });
        }
    }

    private void submitActivation() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String psw1 = passwordInput.getText().toString().trim();
        String psw2 = confirmPasswordInput.getText().toString().trim();
        // Checks run in order and only the first failing one shows a toast; the request is sent
        // only when every field is filled and both passwords match exactly after trimming.
        if (phone == null || phone.equals(""))
            ToastManager.getInstance().showShort("请输入手机号码");
        else if (code == null || code.equals(""))
            ToastManager.getInstance().showShort("请先获取验证码");
        else if (psw1 == null || psw1.equals(""))
            ToastManager.getInstance().showShort("请输入密码");
        else if (psw2 == null || psw2.equals(""))
            ToastManager.getInstance().showShort("请再次输入密码");
        else if (!psw1.equals(psw2))
            ToastManager.getInstance().showShort("两次输入密码不一致，请确认");
        else {
            accountApi.activateAccount(phone, psw1, code, getCityId(), new RxJavaSubscribeHelper<BaseEntity>(ActiveActivity.this, false) {
                @Override
                public void onResult(BaseEntity data) {
                    // The countdown is stopped before finishing, so the background loop ends
                    // instead of running out its remaining seconds after the screen closes.
                    stopCountdown();
                    finish();
                    ToastManager.getInstance().showShort("激活成功");
                }
            });
        }
    }

    /**
     * Created while the activity is built on the main thread, so it handles messages on the main
     * looper, where codeText may be changed; msg.obj holds a boxed Integer that is compared by its
     * text.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.toString().equals("0")) {
                codeText.setEnabled(true);
                codeText.setText("重新获取");
            } else
                codeText.setText(msg.obj.toString());
        }
    };

    class TimeThread implements Runnable {
        /**
         * Starts at 60, and the loop posts 60, 59 … 0, one value per second, so the label reaches
         * 0 about 61 seconds after the start.
         */
        int count = 60;

        public void run() {
            while (count >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                Message msg = new Message();
                // The value is posted before the decrement, so 0 itself is sent and triggers the
                // re-enable branch in countdownHandler.
                msg.obj = count;
                countdownHandler.sendMessage(msg);
                count--;
            }
        }

        public void cancel() {
            // Setting the counter to 0 makes the while loop end within one more pass instead of
            // counting down the rest.
            count = 0;
        }
    }

    public void startCountdown() {

        timer = new TimeThread();
        // Each call starts a new thread and replaces timer, so stopCountdown reaches only the
        // latest countdown.
        new Thread(timer).start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);

        switch (v.getId()) {
            case com.torretro.dazhongcx.chuz.R.id.tv_jcode:
                getCode();
                break;
            case com.torretro.dazhongcx.chuz.R.id.bt_active:
                submitActivation();
                break;
        }
    }

}
