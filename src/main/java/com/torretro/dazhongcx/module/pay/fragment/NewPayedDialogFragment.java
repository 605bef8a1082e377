/*
 * Shows a modal dialog for an already paid fee that the user can leave only through its button.
 * onCreateView inflates the layout, then configures the dialog window and wires the button.
 * Pressing the button turns on message polling in ChuZuPushMessageManager, posts a finish event on
 * the default EventBus and dismisses the dialog.
 */
package com.torretro.dazhongcx.module.pay.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 已支付费用的弹框
 */

public class NewPayedDialogFragment extends DialogFragment {
    private Button payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogfragment_ride_payed, container, false);
        // configureDialog works through getDialog(), so it relies on the dialog already existing
        // when onCreateView runs.
        configureDialog();
        initPayButton(rootView);
        return rootView;
    }

    /**
     * Together with setCancelable(false) and the key listener, these settings leave the pay button
     * as the only way to close the dialog.
     */
    private void configureDialog() {
        // 去掉Dialog的title,这句代码需要在setContentView()前面
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 任意点击Dialog外部任意位置不会dismiss该Dialog
        getDialog().setCanceledOnTouchOutside(false);
        // 取消默认背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 不能取消dialog
        getDialog().setCancelable(false);
        // 拦截返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's ACTION_DOWN keeps the dialog open; other keys and
                // actions return false and are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initPayButton(View rootView) {
        payButton = (Button) rootView.findViewById(R.id.bt_ride_payed);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                ChuZuPushMessageManager.getInstance().setPollMessage(true);
                // The event is posted with a null payload, then the dialog dismisses itself.
                EventBus.getDefault().post(new EventFinishEntity(null));// 发送结束事件
                dismiss();
            }
        });
    }
}
