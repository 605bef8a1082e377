/*
 * Shows a two-button alert whose title, description and button labels come from newInstance. The
 * strings travel in the fragment arguments, while the click handler is held only in a field set by
 * newInstance or setDialogEvent. onCreateView sets up the window first, which also caches the
 * arguments. It then calls initViews, which wires the buttons and ends with bindData, so bindData
 * relies on both steps having run. The negative button only closes the dialog, and the positive
 * button passes the dialog to the handler. onStart widens the window to the full screen width.
 */
package com.torretro.dazhongcx.module.common;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;

/**
 * 联系乘客的对话框
 */
public class ContactPassengerFragment extends DialogFragment {

    private Bundle arguments;
    private DialogEvent dialogEvent;

    private TextView titleView;
    private TextView descriptionView;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * Any of the four strings may be null; they are only used in the setText calls in bindData.
     */
    public static ContactPassengerFragment newInstance(String title, String description, String negative, String positive, DialogEvent dialogEvent) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putString("description", description);
        bundle.putString("negative", negative);
        bundle.putString("positive", positive);
        ContactPassengerFragment fragment = new ContactPassengerFragment();
        fragment.setArguments(bundle);
        fragment.setDialogEvent(dialogEvent);
        return fragment;
    }

    /**
     * Receives the dialog itself, so the handler decides whether and when to dismiss it.
     */
    public interface DialogEvent {
        void setEvent(ContactPassengerFragment fragment);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_alert, container, false);
        initDialogWindow();
        initViews(view);
        return view;
    }

    /**
     * 初始化对话框窗口
     */
    private void initDialogWindow() {
        // The title feature must be requested here, before the dialog content is shown. The
        // transparent background lets the inflated layout draw its own shape and corners.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Neither the back key nor a touch outside closes the dialog, so the user must choose one
        // of the two buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Cached here rather than in initViews because bindData reads this field, and
        // initDialogWindow runs first.
        arguments = getArguments();
    }

    /**
     * 初始化UI
     */
    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_dialog_description);
        negativeButton = (Button) rootView.findViewById(R.id.bt_dialog_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
            dismiss();
            }
        });
        positiveButton = (Button) rootView.findViewById(R.id.bt_dialog_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
        // The dialog stays open after this call unless the event handler dismisses it; nothing
        // happens when no handler is set.
        if (dialogEvent != null) {
            dialogEvent.setEvent(ContactPassengerFragment.this);
        }
            }
        });

        bindData();
    }

    /**
     * 绑定传递过来的数据
     */
    private void bindData() {
        // TextView.setTextSize(float) takes scaled pixels (sp), so these sizes follow the user's
        // font scale.
        titleView.setTextSize(16);
        titleView.setVisibility(View.VISIBLE);
        descriptionView.setTextSize(20);
        titleView.setText(arguments.getString("dialog_title"));
        descriptionView.setText(arguments.getString("description"));
        // Fake bold makes the description look heavier without needing a bold typeface.
        descriptionView.getPaint().setFakeBoldText(true);
        negativeButton.setText(arguments.getString("negative"));
        positiveButton.setText(arguments.getString("positive"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Only the width is replaced. The window keeps its current height attribute, so the
            // dialog spans the screen horizontally at its own height.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getDialog().getWindow().getAttributes().height;
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
        }
    }

    /**
     * The positive click listener reads this field on every click, so a handler set later applies
     * to the next click.
     */
    public void setDialogEvent(DialogEvent dialogEvent) {
        this.dialogEvent = dialogEvent;
    }
}
