/*
 * Shows a dialog with the rider's and the caller's names and phone numbers, taken from the
 * "rideName", "ridePhone", "callName" and "callPhone" arguments. onCreateView removes the title
 * and background, fills the views, then attaches click handlers. Tapping either row dials that
 * row's number through IntentManager, and the close icon dismisses the dialog.
 */
package com.torretro.dazhongcx.module.order.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;

/**
 * 乘车人与叫车人电话对话框
 */
public class NavigationDialogFragment extends DialogFragment implements View.OnClickListener {

    private RelativeLayout rideLayout;
    private RelativeLayout callLayout;
    private TextView rideNameView;
    private TextView ridePhoneView;
    private TextView callNameView;
    private TextView callPhoneView;
    private ImageView closeIcon;
    private Bundle arguments;

    public NavigationDialogFragment() {
        // Placeholder only; setupDialog replaces it with getArguments(), so the shown values come
        // from the arguments set before show.
        arguments = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_navigationphone, container, false);
        setupDialog(view);
        initViews(view);
        setListeners();
        return view;
    }

    /**
     * 初始化dialog
     */
    private void setupDialog(View view) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before initViews and onClick, both of which read the phone and name keys from
        // this bundle.
        arguments = getArguments();
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        rideLayout = (RelativeLayout) view.findViewById(R.id.rl_ride);
        callLayout = (RelativeLayout) view.findViewById(R.id.rl_call);
        rideNameView = (TextView) view.findViewById(R.id.tv_ride_name);
        ridePhoneView = (TextView) view.findViewById(R.id.tv_ride_phone);
        callNameView = (TextView) view.findViewById(R.id.tv_call_name);
        callPhoneView = (TextView) view.findViewById(R.id.tv_call_phone);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);

        rideNameView.setText(arguments.getString("rideName"));
        ridePhoneView.setText(arguments.getString("ridePhone"));
        callNameView.setText(arguments.getString("callName"));
        callPhoneView.setText(arguments.getString("callPhone"));
    }

    /**
     * 设置事件监听
     */
    private void setListeners() {
        rideLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.rl_ride:
                // Dials the number from the arguments rather than the text shown in the view; both
                // come from the same key.
                IntentManager.getInstance().dialPhone(getActivity(), arguments.getString("ridePhone"));
                break;
            case R.id.rl_call:
                IntentManager.getInstance().dialPhone(getActivity(), arguments.getString("callPhone"));
                break;
            // Closing dismisses without dialing.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

}
