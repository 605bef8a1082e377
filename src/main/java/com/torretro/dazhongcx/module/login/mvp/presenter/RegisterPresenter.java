/*
 * Drives the first registration screen: requesting a verification code, submitting phone, code and
 * new password, and logging in after registration. Each action first checks its input and shows a
 * toast for the first failing field instead of sending a request. Results come back through
 * RxJavaSubscribeHelper and are handed to the view, or for login, routed as in LoginPresenter. A
 * successful login saves the login info and goes straight to the home screen, finishing this
 * activity, with no notice request first. A failed login is sorted by status code into activation,
 * a registration screen, a first-login dialog or a shown message.
 */
package com.torretro.dazhongcx.module.login.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DFragment;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.RegisterDataBean;
import com.torretro.dazhongcx.model.body.LoginRequestBody;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.ActiveActivity;
import com.torretro.dazhongcx.module.login.RegisterActivity;
import com.torretro.dazhongcx.module.login.RegisterStepActivity;
import com.torretro.dazhongcx.module.login.mvp.contract.RegisterContract;
import com.torretro.dazhongcx.newApi.LoginApi;
import com.torretro.dazhongcx.newApi.RegisterApi;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.PasswordUtil;
import com.torretro.dazhongcx.utils.ToastUtils;

public class RegisterPresenter extends RegisterContract.Presenter {
    private LoginApi loginApi;
    private RegisterApi registerApi;
    private Activity activity;

    public RegisterPresenter(Activity activity) {
        loginApi = new LoginApi();
        registerApi = new RegisterApi();
        this.activity = activity;
    }

    /**
     * Rejects an empty number first and then one that CommonUtils.isPhoneNumber refuses, with a
     * distinct toast for each case.
     */
    private boolean validateMobile(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_mobile);
            return false;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_right_mobile);
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode(String phone) {
        if (!validateMobile(phone))
            return;
        // The view is told a code was sent only when the request result arrives; failures are left
        // to RxJavaSubscribeHelper.
        registerApi.getVerifyCode(phone, new RxJavaSubscribeHelper<BaseEntity>(activity, true) {
            @Override
            public void onResult(BaseEntity result) {
                view.onAuthCodeSent();
            }
        });
    }

    /**
     * Checks run in form order, so only the first problem is shown: an empty phone is reported
     * even when the code and password are empty too.
     */
    private boolean validateRegisterForm(String phone, String authCode, String newPwd) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_mobile);
            return false;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_right_mobile);
            return false;
        } else if (TextUtils.isEmpty(authCode)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_msg_auth_code);
            return false;
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_new_password);
            return false;
        }
        return true;
    }

    /**
     * 第一步填写注册信息
     */
    public void register(String phone, String authCode, String newPwd) {
        if (!validateRegisterForm(phone, authCode, newPwd))
            return;
        // The password goes to submitStepOne as typed, unlike login, which encrypts it first.
        registerApi.submitStepOne(phone, authCode, newPwd, new RxJavaSubscribeHelper<BaseResponse<RegisterDataBean>>(activity, true) {
            @Override
            public void onResult(BaseResponse<RegisterDataBean> result) {
                // Only the data part of the response reaches the view.
                view.showRegisterData(result.getData());
            }
        });
    }

    /**
     * 注册成功后登录请求
     */
    public void login(String phone, String pwd, String registerId) {
        // The password is encrypted before sending; the plain password is what saveLoginInfo
        // stores on success.
        LoginRequestBody body = new LoginRequestBody(phone,
                PasswordUtil.encryptPassword(pwd, true), registerId, "");
        loginApi.login(body, new RxJavaSubscribeHelper<LoginBean>(activity, true) {
            @Override
            public void onResult(LoginBean result) {
                if (result.getSuccess() > 0) {
                    // 登录失败 返回请求结果
                    handleLoginResult(result, phone, pwd);
                } else {
                    // The phone is set on the result so the saved login info carries the number
                    // used to register.
                    result.setAppPhone(phone);
                    UserInfoManager.getInstance().saveLoginInfo(result, pwd);
                    Intent intent = new Intent(activity, HomeActivity.class);
                    // NEW_TASK with CLEAR_TOP opens home, and finish removes this activity from
                    // the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    private void handleLoginResult(LoginBean result, String phone, String pwd) {
        // Status 2 opens activation, 6 resumes registration, 5 offers a first-login dialog, and 4
        // or any other code shows the server message.
        if (result.getResStatus() == 2) {
            //处理未激活账号
            IntentManager.getInstance().startActivity(activity, ActiveActivity.class);
        } else if (result.getResStatus() == 6) {
            int step = result.getRegisterStep();
            if (step == 1) {
                RegisterActivity.start(activity);
            } else if (step > 1) {
                RegisterStepActivity.startWithStep(activity, step - 2, result.getCid(), phone, pwd, null);
            }
        } else if (result.getResStatus() == 5) {
            //首次登录
            if (activity instanceof FragmentActivity) {
                DFragment dFragment = DFragment.newInstance(0, null, null,
                        activity.getString(R.string.new_hsj_first_login_tip), activity.getString(R.string.new_cancel), activity.getString(R.string.new_go_set),
                        false, new DFragment.DialogEvent() {
                            @Override
                            public void setEvent(DFragment dfmAlert) {
                                // The dialog event opens the registration screen with the phone
                                // and true, then finishes this activity.
                                dfmAlert.dismiss();
                                RegisterActivity.startWithPhone(activity, phone, true);
                                ((FragmentActivity) activity).finish();
                            }
                        });
                // Shown through the platform fragment manager with the tag "complete_success".
                dFragment.show(((FragmentActivity) activity).getFragmentManager(), "complete_success");
            }
        } else if (result.getResStatus() == 4) {
            view.showMessage(result.getMessage());
        } else {
            view.showMessage(result.getMessage());
        }
    }
}
