/*
 * Settings screen that sends each row to another screen and handles logout. onCreate reads the
 * user's phone and the about and agreement links, finds the views and creates the presenter. It
 * then registers this activity as the click listener for all six controls, and onClick dispatches
 * on the view id. Logout goes through the presenter; its success callback clears pending push
 * messages and opens LoginActivity. The presenter is detached in onDestroy.
 */
package com.torretro.dazhongcx.module.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.WebViewActivity;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.module.settings.mvp.contract.SettingsContract;
import com.torretro.dazhongcx.module.settings.mvp.presenter.SettingsPresenter;
import com.torretro.dazhongcx.module.user.SuggestActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingsContract.View {

    private RelativeLayout spPasswordLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout agreementLayout;
    private TextView versionText;
    private String userPhone;
    private Button logoutButton;
    private String aboutUrl;
    private String agreementUrl;
    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The order matters: loadUserInfo fills the links that onClick reads later, and initViews
        // must run before bindListeners, which uses the views it finds.
        loadUserInfo();
        initViews();
        bindListeners();
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        userPhone = UserInfoManager.getInstance().getUserPhone();
        // Links are read once at creation, so a link stored afterwards is only picked up when the
        // screen is created again.
        aboutUrl = SharePreferencesManager.getInstance().readString("Link_Aboutour");
        agreementUrl = SharePreferencesManager.getInstance().readString("Link_Agreement");
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The presenter is created and attached here, so it is set before any click or onDestroy
        // can reach it.
        presenter = new SettingsPresenter(this);
        presenter.attachView(this);
        spPasswordLayout = (RelativeLayout) findViewById(R.id.ly_spassword);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_yijian);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_lianxi);
        versionText = (TextView) findViewById(R.id.tv_banben);
        // The version text is shown exactly as AndroidUtils.getVersion returns it, with no prefix.
        versionText.setText(AndroidUtils.getVersion());
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_aboutour);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        logoutButton = (Button) findViewById(R.id.bt_deng);
    }

    /**
     * 初始化控件的点击事件
     */
    private void bindListeners() {
        spPasswordLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        // Any id not listed falls to default and does nothing.
        switch (v.getId()) {
            // 修改密码
            case R.id.ly_spassword:
                IntentManager.getInstance().startActivity(this, ChangePasswordActivity.class);
                break;
            // 退出登录
            case R.id.bt_deng:
                // Logout is delegated to the presenter; it calls back onLogoutSuccess on this
                // view.
                presenter.logout();
                break;
            // 意见反馈
            case R.id.rl_yijian:
                IntentManager.getInstance().startActivity(this, SuggestActivity.class);
                break;
            // 联系我们
            case R.id.rl_lianxi:
                IntentManager.getInstance().startActivity(this, ContactUsActivity.class);
                break;
            // 关于我们
            case R.id.rl_aboutour:
                Bundle aboutData = new Bundle();
                // The about page gets its link in a Bundle under the key AboutOur, with the tag
                // about.
                aboutData.putString("AboutOur", aboutUrl);
                aboutData.putString("tag", "about");
                IntentManager.getInstance().startActivityWithBundle(this, WebViewActivity.class, aboutData);
                break;
            //点击协议页面
            case R.id.rl_agreement:
                Map<String, Object> agreementData = new HashMap<>();
                // Unlike the about row, the agreement link is passed as a map through
                // startActivityWithExtras, under the key Agreement with the tag agreement.
                agreementData.put("Agreement", agreementUrl);
                agreementData.put("tag", "agreement");
                IntentManager.getInstance().startActivityWithExtras(this, WebViewActivity.class, agreementData);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogoutSuccess() {
        // Pending push messages are cleared before the login screen is opened; no other state is
        // reset here.
        ChuZuPushMessageManager.getInstance().clearPendingMessages();
        IntentManager.getInstance().startActivityClearTask(this, LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context that SettingsContract.View requires.
        return this;
    }
}
