/*
 * Shows the cardholder name and the passed card number, and after the user confirms in a dialog
 * asks an UnBindBankPresenter to unbind the card. launch puts the number into the intent.
 * initValues reads it back and finishes at once if it is missing or empty; otherwise it creates
 * the presenter and attaches this activity as its view. The presenter reports back through
 * onUnbindSuccess, which closes the screen, and onDestroy detaches the view.
 */
package com.torretro.dazhongcx.module.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.DialogBinder;
import com.torretro.dazhongcx.components.dialog.DialogManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.pay.mvp.contract.UnBindBankContract;
import com.torretro.dazhongcx.module.pay.mvp.presenter.UnBindBankPresenter;
import com.torretro.dazhongcx.utils.DLog;

/**
 * 解绑银行卡
 *
 */

public class UnbindBankCardActivity extends BaseWhiteTopActivity implements View.OnClickListener,
        UnBindBankContract.View {

    /**
     * Intent extra key shared by launch and initValues; both must use the same string or
     * initValues finds no number and finishes.
     */
    private static final String PARAM_BANK_CARD_NUMBER = "param_bank_card_number";

    private UnBindBankPresenter presenter;

    public static void launch(Context context, String bankNumber) {
        Intent intent = new Intent(context, UnbindBankCardActivity.class);
        intent.putExtra(PARAM_BANK_CARD_NUMBER, bankNumber);
        context.startActivity(intent);
    }

    /**
     * The id tv_dialog_cancel carries the unbind label and is the button that starts the request,
     * while tv_dialog_sure carries the cancel label and only closes the dialog.
     */
    private void showUnbindDialog() {
        DialogManager.createAlert(this)
                .hide(R.id.tv_dialog_title)
                .setTextRes(R.id.tv_dialog_content, R.string.new_unbind_bank_tip)
                .setTextRes(R.id.tv_dialog_sure, R.string.new_cancel)
                .setTextRes(R.id.tv_dialog_cancel, R.string.new_unbind)
                .setOnClick(R.id.tv_dialog_cancel, new DialogManager.OnClickListener() {
                    @Override
                    public void onClick(DialogBinder holder, View view) {
                        // The dialog is dismissed before the request is sent, so the result
                        // arrives with no dialog on screen.
                        holder.dismiss();
                        DLog.log("解绑银行卡");
                        presenter.unBindBank();
                    }
                })
                .setOnClick(R.id.tv_dialog_sure, new DialogManager.OnClickListener() {
                    @Override
                    public void onClick(DialogBinder holder, View view) {
                        holder.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        getTopViewManager().setTitle(R.string.new_bank_unbind);
        String bankNumber = getIntent().getStringExtra(PARAM_BANK_CARD_NUMBER);
        // Returning early here means no presenter is created, which is why onDestroy checks it for
        // null.
        if(TextUtils.isEmpty(bankNumber)){
            finish();
            return;
        }
        TextView nameView = (TextView) findView(R.id.tv_name);
        // The name comes from stored user preferences under param_user_name, not from the intent.
        nameView.setText(UserInfoManager.getInstance().getPreference("param_user_name"));
        TextView numberView = (TextView) findView(R.id.tv_number);
        numberView.setText(bankNumber);
        this.presenter = new UnBindBankPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void initListeners(View rootView) {
        super.initListeners(rootView);
        findView(R.id.tv_unbind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.tv_unbind) {
            showUnbindDialog();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_unbind_bank;
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // presenter is still null when initValues returned early on an empty card number.
        if (presenter != null)
            presenter.detachView();
    }


    @Override
    public void onUnbindSuccess() {
        finish();
    }

    @Override
    public void onUnbindError() {

    }
}
