/*
 * Runs the first registration screen, where the user enters a phone number, an SMS code in a
 * PinView and a password, then registers through RegisterPresenter. onCreate must look up the
 * views first, then build the presenter and code timer, then bind listeners; the prefilled phone
 * text fires the shared text watcher, which needs the views already set. Every edit re-checks
 * whether the next button may be enabled and moves focus forward. Presenter callbacks either start
 * the code countdown or pass the registration result on, either to a direct login or to
 * RegisterStepActivity.
 */
package com.torretro.dazhongcx.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.CodeTimerHelper;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.model.RegisterDataBean;
import com.torretro.dazhongcx.module.common.WebActivity;
import com.torretro.dazhongcx.module.login.mvp.contract.RegisterContract;
import com.torretro.dazhongcx.module.login.mvp.presenter.RegisterPresenter;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.widget.PinView;
import com.torretro.dazhongcx.widget.ShadowButton;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterContract.View {

    private EditText phoneEdit;

    private TextView codeView;

    private EditText pwdEdit;

    private PinView pinView;

    private ShadowButton nextButton;

    private CodeTimerHelper codeTimer;

    private RegisterPresenter presenter;

    /**
     * Read from the from_hsj extra in bindListeners; when true the next button shows the finish
     * label and a successful registration logs in at once instead of opening the step flow.
     */
    private boolean fromHsj;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Both extras are optional for the receiver: a missing phone leaves the field empty and a
     * missing flag reads as false.
     */
    public static void startWithPhone(Context context, String phone, boolean fromHsj) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("from_hsj", fromHsj);
        intent.putExtra("param_phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_register);
        initViews();
        // Must run before bindListeners, since click handlers call the presenter and the code
        // timer needs codeView.
        initPresenterAndData();
        bindListeners();
    }

    /**
     * This only looks up the input views; every later step assumes these fields
     * are non-null.
     */
    public void initViews() {
        pinView = ((PinView) findViewById(R.id.et_code));
        phoneEdit = ((EditText) findViewById(R.id.et_mobile));
        pwdEdit = ((EditText) findViewById(R.id.et_pwd));
        codeView = ((TextView) findViewById(R.id.tv_code));
        nextButton = ((ShadowButton) findViewById(R.id.tv_next));
    }

    public void bindListeners() {
        codeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_proto).setOnClickListener(this);

        // One watcher is shared by the phone, password and PIN fields, so any edit re-evaluates
        // the button state and the focus jump.
        TextWatcherAdapter watcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                refreshNextState();
            }
        };

        phoneEdit.addTextChangedListener(watcherAdapter);
        pwdEdit.addTextChangedListener(watcherAdapter);
        pinView.addTextChangedListener(watcherAdapter);
        ((CheckBox) findViewById(R.id.cb_pwd)).setOnCheckedChangeListener(this);

        fromHsj = getIntent().getBooleanExtra("from_hsj", false);
        String phone = getIntent().getStringExtra("param_phone");
        // Set after the watcher is registered, so a prefilled number also runs refreshNextState
        // and may move focus to the code field.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        if (fromHsj) {
            nextButton.setBtnText(getString(R.string.new_finish));
        }
    }

    public void initPresenterAndData() {
        presenter = new RegisterPresenter(this);
        presenter.attachView(this);

        TextView protoText = (TextView) findViewById(R.id.tv_proto);
        setProtoText(protoText);

        TextInputLayout phoneLayout = ((TextInputLayout) findViewById(R.id.tl_mobile));
        TextInputLayout codeLayout = (TextInputLayout) findViewById(R.id.tl_code);
        TextInputLayout pwdLayout = (TextInputLayout) findViewById(R.id.tl_pwd);
        int color = getResources().getColor(R.color.new_default_text_color_80);

        CommonUtils.setHintTextColor(phoneLayout, color);
        CommonUtils.setHintTextColor(codeLayout, color);
        CommonUtils.setHintTextColor(pwdLayout, color);
        protoText.setOnClickListener(this);
        // The timer drives codeView; it is cancelled in onDestroy and started only from
        // onAuthCodeSent.
        codeTimer = new CodeTimerHelper(codeView);
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        switch (view.getId()) {
            case R.id.tv_code:
                presenter.sendAuthCode(CommonUtils.getTrimmedText(phoneEdit));
                break;
            case R.id.tv_next:
                // Values are trimmed before they reach the presenter; the PIN is read from pinView
                // as text like the other fields.
                presenter.register(CommonUtils.getTrimmedText(phoneEdit), CommonUtils.getTrimmedText(pinView), CommonUtils.getTrimmedText(pwdEdit));
                break;
            case R.id.tv_proto:
                WebActivity.start(this, getString(R.string.new_user_agreement), getString(R.string.new_user_agreement_name), getString(R.string.new_user_agreement_type));
                break;
            case R.id.tv_login:
                // Goes through IntentManager.startActivityClearTask rather than a plain
                // startActivity.
                IntentManager.getInstance().startActivityClearTask(this, LoginActivity.class);
                break;
        }
    }


    /**
     * Colours only the trailing string: with a 5-character prefix and a 4-character suffix the
     * span covers indices 5 to 9. INCLUSIVE_EXCLUSIVE means text inserted at the span start is
     * coloured, text appended at its end is not.
     */
    private void setProtoText(TextView textView) {
        String preStr = getString(R.string.new_register_proto_pre);
        String nextStr = getString(R.string.new_register_proto_next);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(preStr);
        builder.append(nextStr);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary_1)),
                builder.length() - nextStr.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(builder);
    }

    private void refreshNextState() {
        // state is true when anything is missing, so the button is enabled only if the phone is
        // non-empty, the PIN is complete and the password is non-empty; e.g. a full phone number
        // with a half-typed PIN keeps it disabled.
        boolean state = TextUtils.isEmpty(CommonUtils.getTrimmedText(phoneEdit)) || !pinView.isComplete()
                || TextUtils.isEmpty(CommonUtils.getTrimmedText(pwdEdit));

        nextButton.setEnabled(!state);
        focusNextField();
    }

    /**
     * 定位到下一个需要输入的地方
     */
    private void focusNextField() {
        // Only an 11-character trimmed phone number in the focused phone field triggers the jump,
        // to the PIN or, if the PIN is already complete, straight to the password; a complete,
        // focused PIN then jumps to the password.
        if (phoneEdit.isFocused() && CommonUtils.getTrimmedText(phoneEdit).length() == 11) {
            if (pinView.isComplete()) {
                focusAndSelect(pwdEdit);
            } else {
                focusAndSelect(pinView);
            }
        } else if (pinView.isComplete() && pinView.isFocused()) {
            focusAndSelect(pwdEdit);
        }
    }

    private void focusAndSelect(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Places the cursor after any existing text so typing continues at the end.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 密码明文显示
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        CommonUtils.setPasswordVisible(pwdEdit, checked);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Cancels the countdown so the timer stops updating codeView after the screen is gone.
        codeTimer.cancelCountdown();

        if (presenter != null) {
            // Detaching keeps late presenter callbacks from reaching a destroyed activity.
            presenter.detachView();
        }
    }

    @Override
    public void onAuthCodeSent() {
        // The countdown starts only after the presenter reports the code was sent, not when the
        // code view is tapped.
        codeTimer.startCountdown();
    }

    @Override
    public void showRegisterData(RegisterDataBean registerData) {
        // Phone and password are read again from the fields at this moment, not taken from the
        // register call.
        String phone = CommonUtils.getTrimmedText(phoneEdit);
        String pwd = CommonUtils.getTrimmedText(pwdEdit);
        if (fromHsj) {
            presenter.login(phone, DeviceUtils.getDeviceId(), pwd);
        } else {
            // Hands the server-issued cid to the step flow together with the credentials, entering
            // it at step 0.
            RegisterStepActivity.start(this, registerData.getCid(), phone, pwd);
        }
    }

    @Override
    public void showMessage(String message) {
        LogoutTipActivity.launch(this, getString(R.string.login_failed), message, null, null);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
