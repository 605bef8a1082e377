/*
 * Alert screen announcing a cancelled order, built on the initViews, initValues and initListeners
 * hooks of AbsAlertActivity. initViews hides the title and the cancel button and dismisses
 * whatever dialog NoticeDialogManager holds. initValues checks the "cancel_type" and "rgorderId"
 * extras and finishes early if either is unusable; otherwise it shows, speaks and animates the
 * message. Both the confirm button and Back play the exit animation, and onExitFinished then
 * broadcasts the cancellation for orderId through OrderCancelReceiver.
 */
package com.torretro.dazhongcx.module.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.module.common.AbsAlertActivity;
import com.torretro.dazhongcx.receiver.OrderCancelReceiver;

public class OrderCancelActivity extends AbsAlertActivity implements View.OnClickListener {

    private TextView contentTv;
    private String orderId;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        contentTv = (TextView) getViewHolder().findView(R.id.tv_dialog_content);
        // This top drawable is the default. showCancelMessage replaces it for code 1, so code 0
        // keeps this one.
        contentTv.setCompoundDrawablesWithIntrinsicBounds(0, com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_press_black, 0, 0);
        contentTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_12));
        getViewHolder().hide(R.id.tv_dialog_cancel)
                .hide(R.id.tv_dialog_title);
        NoticeDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        // A missing extra defaults to 0, which counts as a valid type and shows the
        // customer-cancel message.
        int code = getIntent().getIntExtra("cancel_type", 0);
        orderId = getIntent().getStringExtra("rgorderId");
        // Any other code, for example 2, finishes the screen without showing or speaking anything.
        if (code != 0 && code != 1) {
            this.finish();
            return;
        }
        // A null or empty orderId also ends the screen early, because the cancel broadcast in
        // onExitFinished needs it.
        if (TextUtils.isEmpty(orderId)) {
            this.finish();
            return;
        }
        showCancelMessage(code);
    }

    /**
     * 显示不同类型的取消提示
     * @param code 1司机取消 0：乘客取消
     */
    private void showCancelMessage(int code) {
        int resId;
        if (code == 1) {
            resId = R.string.new_order_cancel_driver_voice;
            contentTv.setCompoundDrawablesWithIntrinsicBounds(0, com.amap.api.navi.R.drawable.amap_navi_landfront_11, 0, 0);
        } else {
            resId = R.string.new_order_cancel_customer_voice;
        }
        contentTv.setText(resId);
        // 语音提示
        String content = getString(resId);
        // speak is given the same resolved string that is displayed, so the spoken text and the
        // on-screen text always match.
        speak(content);
        // The enter animation starts only after both the text and the drawable have been set.
        playEnterAnimation();
    }

    @Override
    public void initListeners(View rootView) {
        super.initListeners(rootView);

        getViewHolder()
                .findView(R.id.tv_dialog_sure)
                .setOnClickListener(this);
    }

    @Override
    protected void onExitFinished() {
        super.onExitFinished();
        // 关闭当前订单
        OrderCancelReceiver.sendCancelBroadcast(getContext(), orderId);
    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of the default finish, so it takes the same path
        // to onExitFinished as the confirm button.
        playExitAnimation();
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dialog_sure:
                playExitAnimation();
                break;
            default:
                break;
        }
    }
}
