/*
 * Shows a shared alert dialog whose title, picture, message and button labels travel in the
 * fragment's argument Bundle. newInstance fills the Bundle and attaches a DialogEvent callback.
 * onCreateView then runs initDialog, which sets up the window and reads the arguments. After that,
 * initViews binds the views and applies the layout variant. That order matters because
 * applyDialogType reads those arguments. The positive button hands the fragment to the callback
 * without closing it, while the negative button only closes it.
 */
package com.torretro.dazhongcx.components;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;

/**
 * 公用的Dialog
 */

public class DFragment extends DialogFragment {

    /**
     * Replaced by getArguments() in initDialog; until then it is an empty Bundle.
     */
    private Bundle args = new Bundle();

    private TextView titleView;

    private TextView descriptionView;

    private ImageView imageView;

    private Button negativeButton;

    private Button positiveButton;

    /**
     * Kept only in this field, not in the argument Bundle.
     */
    private DialogEvent dialogEvent;


    /**
     * type picks the layout variant: 0 adds top margin to the message, 1 shows the title, 2 shows
     * the picture, and any other value changes none of these. single hides the negative button. A
     * null picture leaves its key out, so a later getInt reads 0.
     */
    public static DFragment newInstance(int type, String title, Integer picture, String description,
                                        String negative, String positive, boolean single, DialogEvent dialogEvent) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", type);
        bundle.putString("dialog_title", title);
        bundle.putString("dialog_description", description);

        bundle.putString("dialog_negative", negative);
        bundle.putString("dialog_positive", positive);
        bundle.putBoolean("dialog_single", single);
        if (picture != null)
            bundle.putInt("dialog_picture", picture);

        DFragment dFragment = new DFragment();
        dFragment.setArguments(bundle);
        dFragment.setDialogEvent(dialogEvent);

        return dFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_alert, container, false);

        initDialog();
        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Keeps the window's current height and stretches the width to the full screen width.
            int height = getDialog().getWindow().getAttributes().height;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    private void initDialog() {

        // Must be requested before the dialog's content is set. It runs inside onCreateView,
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the inflated layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's down event, so the dialog's own key
                // handling does not receive it.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });

        args = getArguments();
    }

    private void initViews(View view) {

        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        descriptionView = (TextView) view.findViewById(R.id.tv_dialog_description);
        imageView = (ImageView) view.findViewById(R.id.iv_dialog_img);
        negativeButton = (Button) view.findViewById(R.id.bt_dialog_negative);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the logging helper before dismissing.
                LogAutoHelper.onClick(view);
                dismiss();
            }
        });
        positiveButton = (Button) view.findViewById(R.id.bt_dialog_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAutoHelper.onClick(view);
                // The dialog stays open, and closing it is left to the callback, which receives
                // this fragment.
                if (dialogEvent != null) {
                    dialogEvent.setEvent(DFragment.this);
                }
            }
        });

        // Depends on args having been set by initDialog, which onCreateView calls first.
        applyDialogType(args.getInt("dialog_type"));

    }

    @Override
    public void dismiss() {
        // Dismisses even after the host has saved its state, where a plain dismiss would throw
        // IllegalStateException.
        dismissAllowingStateLoss();
    }

    private void applyDialogType(int type) {
        switch (type) {
            case 0:
                // The cast requires the description view's parent to be a ConstraintLayout. The 32
                // goes through AndroidUtils.dpToPx before it becomes the margin.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
                params.topMargin = AndroidUtils.dpToPx(32.0F);
                descriptionView.setLayoutParams(params);
                break;
            case 1:

                titleView.setVisibility(View.VISIBLE);
                titleView.setText(args.getString("dialog_title"));
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(args.getInt("dialog_picture"));
                break;
        }

        // Checked for every type, after the switch.
        if (args.getBoolean("dialog_single")) {
            negativeButton.setVisibility(View.GONE);
        }

        negativeButton.setText(args.getString("dialog_negative"));
        positiveButton.setText(args.getString("dialog_positive"));
        descriptionView.setText(args.getString("dialog_description"));
    }


    public void setDialogEvent(DialogEvent dialogEvent) {
        this.dialogEvent = dialogEvent;
    }


    /**
     * Receives the fragment when the positive button is tapped.
     */
    public interface DialogEvent {
        void setEvent(DFragment dFragment);
    }

}
