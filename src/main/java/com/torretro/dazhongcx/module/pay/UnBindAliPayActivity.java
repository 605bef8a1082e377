/*
 * Lets the user unbind an Alipay account after verifying an SMS code and the login password. The
 * layout comes from getContentView, and setup is split across initViews, initValues and
 * initListeners. initValues shows the account passed to start() and the user's phone, creates the
 * countdown helper and the presenter, and requests a code at once. Text changes in either input
 * re-check whether the unbind button is enabled, and a tap validates both inputs before handing
 * them to the presenter. The presenter reports back through onUnbindSuccess and onUnbindError, and
 * onDestroy cancels the countdown and detaches the presenter.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.CodeTimerHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.pay.mvp.contract.UnBindAliPayContract;
import com.torretro.dazhongcx.module.pay.mvp.presenter.UnBindAliPayPresenter;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.PinView;
import com.torretro.dazhongcx.widget.ShadowButton;

public class UnBindAliPayActivity extends BaseWhiteTopActivity implements View.OnClickListener, UnBindAliPayContract.View {

    private PinView codeInput;
    private EditText pwdInput;

    private TextView codeText;
    private ShadowButton unbindButton;

    private CodeTimerHelper codeTimer;

    private UnBindAliPayPresenter presenter;

    public static void start(Context context, String aliPayAccount){
        Intent intent=new Intent(context,UnBindAliPayActivity.class);
        intent.putExtra("param_ali_pay_account",aliPayAccount);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_unbind_ali_pay;
    }

    /**
     * Checks run in order: empty code, then incomplete code, then empty password. The first
     * failure shows its toast and returns, so the presenter only ever receives a complete code and
     * a non-empty trimmed password.
     */
    private void submit(){
        String code = CommonUtils.getTrimmedText(codeInput);
        if (TextUtils.isEmpty(code)){
            ToastUtils.getInstance().showResource(R.string.new_please_input_auth_code);
            return;
        }

        if (!codeInput.isComplete()) {
            ToastUtils.getInstance().showResource(R.string.new_please_input_whole_auth_code);
            return;
        }

        String pwd=CommonUtils.getTrimmedText(pwdInput);
        if (TextUtils.isEmpty(pwd)){
            ToastUtils.getInstance().showResource(R.string.new_please_input_login_pwd);
            return;
        }

        presenter.unBindAliPay(code,pwd);

    }

    private void updateSubmitState(){
        // The button is enabled only when the PinView reports complete and the trimmed password is
        // non-empty; for example, a full code with a password of three spaces keeps it disabled.
        boolean enable=codeInput.isComplete()&&!TextUtils.isEmpty(CommonUtils.getTrimmedText(pwdInput));
        unbindButton.setEnabled(enable);
    }

    @Override
    public void initViews(View root) {
        codeInput = (PinView) findView(R.id.et_code);
        pwdInput = (EditText) findView(R.id.et_pwd);

        codeText = (TextView) findView(R.id.tv_code);
        unbindButton = (ShadowButton) findView(R.id.tv_unbind);
    }

    @Override
    public void onUnbindSuccess() {
        // When the presenter reports success, the countdown starts on codeText through the
        // codeTimer that initValues created.
        codeTimer.startCountdown();
    }

    @Override
    public void onUnbindError() {
        finish();
    }

    @Override
    public void initValues(View root) {
        super.initValues(root);
        CommonUtils.focusEditText(codeInput);

        getTopViewManager().setTitle(R.string.new_unbind_ali_pay);
        ((TextView)findView(R.id.tv_ali_pay)).setText(getIntent().getStringExtra("param_ali_pay_account"));
        ((TextView)findView(R.id.tv_mobile)).setText(UserInfoManager.getInstance().getUserPhone());

        ((CheckBox)findView(R.id.cb_pwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtils.setPasswordVisible(pwdInput,isChecked);
            }
        });

        // codeTimer and the presenter are created here, so codeText must already be bound by
        // initViews. The getCode call at the end requests a code as soon as the screen opens.
        codeTimer=new CodeTimerHelper(codeText);

        presenter=new UnBindAliPayPresenter(this);
        presenter.attachView(this);

        presenter.getCode();
    }

    @Override
    public void initListeners(View root) {
        super.initListeners(root);
        codeText.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

        // One watcher is shared by both inputs, because updateSubmitState reads both fields
        // whichever one changed.
        TextWatcherAdapter watcherAdapter=new TextWatcherAdapter(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateSubmitState();
            }
        };

        codeInput.addTextChangedListener(watcherAdapter);
        pwdInput.addTextChangedListener(watcherAdapter);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        codeTimer.cancelCountdown();
        // The presenter is null-checked before detaching, while codeTimer is cancelled directly,
        // which relies on initValues having created it.
        if (presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()){
            case R.id.tv_code:
                // Tapping the code text asks the presenter for another code.
                presenter.getCode();
                break;

            case R.id.tv_unbind:
                submit();
                break;
        }
    }
}
