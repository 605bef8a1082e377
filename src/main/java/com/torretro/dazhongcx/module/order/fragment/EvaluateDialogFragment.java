/*
 * Shows a non-cancellable alert dialog whose button labels and description come from the
 * "negative", "positive" and "description" arguments. Callers supply both button actions through
 * the two setters. onCreateView configures the dialog before binding views, so arguments must be
 * set before showing, and each event must be set before its button is pressed. The negative button
 * runs its event and then dismisses; the positive button only runs its event, leaving dismissal to
 * the callback. onStart stretches the window to the full screen width.
 */
package com.torretro.dazhongcx.module.order.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;

/**
 * 评价提示对话框
 */
public class EvaluateDialogFragment extends DialogFragment {

    /**
     * Filled in setupDialog, which runs before initViews reads the labels and description from it.
     */
    private Bundle arguments;
    private TextView titleView;
    private TextView descriptionView;
    private Button negativeButton;
    private Button positiveButton;
    private DialogEvent positiveEvent;
    private DialogEvent negativeEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_alert, container, false);
        setupDialog();
        initViews(view);
        return view;
    }

    /**
     * 初始化dialog
     */
    private void setupDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returns true for the back key's down action, swallowing that press as well.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        arguments = getArguments();
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        descriptionView = (TextView) view.findViewById(R.id.tv_dialog_description);
        negativeButton = (Button) view.findViewById(R.id.bt_dialog_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                negativeEvent.setEvent(EvaluateDialogFragment.this);
                dismiss();
            }
        });
        positiveButton = (Button) view.findViewById(R.id.bt_dialog_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                // No dismiss here, unlike the negative button, so the positive callback decides
                // whether the dialog closes.
                positiveEvent.setEvent(EvaluateDialogFragment.this);
            }
        });


        // The cast needs the description view's parent to be a ConstraintLayout; the top margin
        // becomes 32 dp converted to pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        layoutParams.topMargin = AndroidUtils.dpToPx(32f);
        descriptionView.setLayoutParams(layoutParams);
        negativeButton.setText(arguments.getString("negative"));
        positiveButton.setText(arguments.getString("positive"));
        descriptionView.setText(arguments.getString("description"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Full display width, while keeping whatever height the window attributes already
            // hold.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getDialog().getWindow().getAttributes().height;

            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * 设置正向按钮事件
     */
    public void setPosiviteDialogEvent(DialogEvent event) {
        // Called by the positive click handler without a null check.
        positiveEvent = event;
    }

    /**
     * 设置反向按钮事件
     */
    public void setNegativeDialogEvent(DialogEvent event) {
        negativeEvent = event;
    }

    /**
     * Receives the fragment itself, so a positive callback can dismiss it.
     */
    public interface DialogEvent {
        void setEvent(EvaluateDialogFragment fragment);
    }
}
