/*
 * Logs a user in and routes them by the server's answer. login encrypts the password, sends the
 * request, and on success saves the login info together with the phone and plain password, then
 * fetches login notices. The home screen opens after the notice request ends either way, and this
 * activity finishes. A failed login goes to handleLoginResult, which picks the activation screen,
 * a registration screen, a first-login dialog or a message from the result's status code.
 */
package com.torretro.dazhongcx.module.login.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DFragment;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.NoticeDialogEntity;
import com.torretro.dazhongcx.model.body.LoginRequestBody;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.ActiveActivity;
import com.torretro.dazhongcx.module.login.RegisterActivity;
import com.torretro.dazhongcx.module.login.RegisterStepActivity;
import com.torretro.dazhongcx.module.login.mvp.contract.LoginContract;
import com.torretro.dazhongcx.newApi.LoginApi;
import com.torretro.dazhongcx.newApi.NoticeListApi;
import com.torretro.dazhongcx.utils.PasswordUtil;

import java.util.List;

public class LoginPresenter extends LoginContract.Presenter {
    private LoginApi loginApi;
    private Activity activity;

    public LoginPresenter(Activity activity) {
        loginApi = new LoginApi();
        this.activity = activity;
    }

    /**
     * 登录
     */
    public void login(String phone, String pwd, String registerId) {
        // The password is encrypted by PasswordUtil before sending; the last request field is
        // passed as an empty string.
        LoginRequestBody body = new LoginRequestBody(phone,
                PasswordUtil.encryptPassword(pwd, true), registerId, "");
        loginApi.login(body, new RxJavaSubscribeHelper<LoginBean>(activity, true) {
            @Override
            public void onResult(LoginBean result) {
                if (result.getSuccess() > 0) {
                    // 登录失败 返回请求结果
                    handleLoginResult(result, phone, pwd);
                } else {
                    // The phone is set on the result before saving, so the stored login info
                    // carries the number the user typed.
                    result.setAppPhone(phone);
                    UserInfoManager.getInstance().saveLoginInfo(result, pwd);
                    //登录成功后获取一次通知
                    loadNoticesAndGoHome(phone);
                }
            }
        });
    }

    private void loadNoticesAndGoHome(String phone) {
        NoticeListApi noticeListApi = new NoticeListApi();
        // The home screen opens once the notice request finishes, whether it succeeds or fails.
        noticeListApi.fetchLoginNotice(phone, new RxJavaSubscribeHelper<NoticeDialogEntity>(activity, false, false) {
            @Override
            public void onResult(NoticeDialogEntity result) {
                // The notice list is passed as a raw List to the shared NoticeDialogManager.
                NoticeDialogManager.getInstance().setNotices((List) result.getData());
                goHome();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                goHome();
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP starts home, and finish removes this activity so back does not
        // return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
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
                // Uses the platform fragment manager of the activity, with the tag
                // "complete_success".
                dFragment.show(((FragmentActivity) activity).getFragmentManager(), "complete_success");
            }
        } else if (result.getResStatus() == 4) {
            view.showMessage(result.getMessage());
        } else {
            view.showMessage(result.getMessage());
        }
    }
}
