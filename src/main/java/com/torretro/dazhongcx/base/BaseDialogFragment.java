/*
 * Shows a fixed dialog built from the dialogfragment_base layout, with two descriptions read from
 * the arguments "arg1" and "arg2" and one button that dismisses it. The dialog has no title and a
 * transparent window background. Because it cannot be cancelled by the back key or an outside
 * touch, the button is the only way to close it.
 */
package com.torretro.dazhongcx.base;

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
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;

/**
 * 对话框基类
 */

public class BaseDialogFragment extends DialogFragment {
    private Button confirmButton;

    private TextView descriptionView;
    private TextView descriptionBelowView;
    private String description;
    private String descriptionBelow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogfragment_base, container, false);
        initDialog();
        initViews(rootView);
        return rootView;
    }

    private void initDialog() {
        // requestWindowFeature must run before the dialog's content is set, which is why this
        // happens in onCreateView before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed. Its up event and every other key
                // fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        // Arguments must be set before the dialog is shown. A missing key yields null, which
        // leaves that text view empty.
        description = getArguments().getString("arg1");
        descriptionBelow=getArguments().getString("arg2");
    }

    private void initViews(View rootView) {
        descriptionView = (TextView) rootView.findViewById(R.id.tv_dialog_description);
        descriptionView.setText(description);

        descriptionBelowView=(TextView)rootView.findViewById(R.id.tv_dialog_description_below);
        descriptionBelowView.setText(descriptionBelow);
        confirmButton = (Button) rootView.findViewById(R.id.bt_ride_payed);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
