/*
 * Asks the driver to confirm that the passenger has paid for an order and, on confirmation,
 * reports the order as finished to the server. The order id comes from the "orderId" argument.
 * Cancel just closes the dialog. Received calls finishOrder, and its callback switches the dialog
 * to a done state where the sure button is the only button shown. When the dialog is dismissed,
 * that visible sure button signals a finished order, and a finish event carrying the server's
 * voice message is posted on the default EventBus.
 */
package com.torretro.dazhongcx.module.common;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.model.OrderFinishBean;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.newApi.InsteadCallApi;
import com.torretro.dazhongcx.widget.OkTrueAnimation;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认是否已收到乘客付款的对话框
 */
public class IsGetMoneyDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button cancelButton;
    private Button receivedButton;
    private Button sureButton;
    private TextView tipsView;
    private String orderId;
    private ImageView walletImage;
    private OkTrueAnimation okAnimation;
    private String voiceMsg;


    /**
     * Order matters: initWindow reads the order id, initViews looks up the views, and
     * bindListeners needs those views to be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_get_money, container, false);
        initWindow();
        initViews(view);
        bindListeners();
        return view;
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The dialog cannot be cancelled by the back key or an outside touch, so it closes only
        // through dismiss from one of the buttons.
        getDialog().setCancelable(false);
        // The caller must supply arguments holding this key.
        orderId = getArguments().getString("orderId");
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.bt_instead_cancel);  // 取消按钮
        receivedButton = (Button) view.findViewById(R.id.bt_instead_received); // 已收到按钮
        sureButton = (Button) view.findViewById(R.id.bt_instead_sure);  // 确定按钮
        tipsView = (TextView) view.findViewById(R.id.tv_instead_tips);
        walletImage = (ImageView) view.findViewById(R.id.iv_instead_wallet);
        okAnimation = (OkTrueAnimation) view.findViewById(R.id.bt_ok_animation);

    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        receivedButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        // All three buttons share this listener, and the clicked view's id picks the action.
        switch (v.getId()) {
            case R.id.bt_instead_cancel:
                //  取消按钮
                dismiss();
                break;
            case R.id.bt_instead_received:
                //  已收到按钮
                requestReceived();
                break;
            // The sure button is visible only after a finishOrder callback, so closing here leads
            // onDismiss to post the finish event.
            case R.id.bt_instead_sure:
                //  确定按钮
                dismiss();
                break;
        }
    }

    /**
     * 已收到了钱的点击
     */
    private void requestReceived() {

        (new InsteadCallApi()).finishOrder(orderId, 2,
                new RxJavaSubscribeHelper<BaseResponse<OrderFinishBean>>(getActivity(), true) {
                    // RxJavaSubscribeHelper calls this with the reply to finishOrder. The dialog
                    // switches to its done state even when the reply carries no data.
                    @Override
                    public void onResult(BaseResponse<OrderFinishBean> baseResponse) {

                        if (baseResponse != null && baseResponse.getData() != null) {
                            // A response with null data is skipped here; the voice message is
                            // kept for the finish event sent on dismiss.
                            voiceMsg = baseResponse.getData().getVoiceMsg();
                        }
                        // The stored waiting-for-payment order id is cleared only when it names
                        // this order. Example: stored "A" and orderId "A" gives ""; stored "B" is
                        // left as it is.
                        String nowBeingOrderId = SharePreferencesManager.getInstance().readString("key_wait_pay_order_time_id");
                        if (!TextUtils.isEmpty(orderId) && orderId.equals(nowBeingOrderId)) {
                            SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", "");
                        }
                        // Sets the push message manager's poll flag back to true once the order is
                        // settled.
                        ChuZuPushMessageManager.getInstance().setPollMessage(true);

                        tipsView.setText(getString(R.string.new_order_pay_customer_payed));

                        // From here on, sure is the only button shown, and onDismiss checks its
                        // visibility.
                        cancelButton.setVisibility(View.GONE);
                        receivedButton.setVisibility(View.GONE);
                        sureButton.setVisibility(View.VISIBLE);
                        walletImage.setImageResource(com.amap.api.navi.R.drawable.amap_navi_landfront_88);
                        okAnimation.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A visible sure button means the finishOrder callback ran. voiceMsg is still null if the
        // reply had no data.
        if (sureButton.getVisibility() == View.VISIBLE)
            EventBus.getDefault().post(new EventFinishEntity(null, voiceMsg));
    }
}
