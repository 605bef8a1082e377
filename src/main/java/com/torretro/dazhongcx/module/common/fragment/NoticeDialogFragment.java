/*
 * Shows a full-screen notice dialog that cannot be cancelled, with its title, body, button label
 * and spoken text taken from the fragment arguments. Creating the view fills in the text, plays a
 * pop animation and reads the voice text aloud. Pressing the button reports the notice as
 * confirmed for the current phone. Once that request's result arrives, the dialog is dismissed,
 * speech stops and NoticeDialogManager is asked to resume further notices for the host activity.
 */
package com.torretro.dazhongcx.module.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.manager.BaseDataManager;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.newApi.NoticeListApi;

/**
 * 公告弹窗
 */

public class NoticeDialogFragment extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private View containerView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private String titleText;
    private String contentText;
    private String actionText;
    private String voiceText;
    /**
     * Identifies the notice in the confirmation request; it stays null when no arguments were
     * supplied.
     */
    private String noticeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // Back presses and outside touches cannot close the dialog, so the confirm path is the
        // only dismissal in this class.
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why it comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.fragment_dialog_notice, container, false);
        // Arguments are read before initViews because initViews copies these fields into the
        // views.
        Bundle args = getArguments();
        if (args != null) {
            noticeId = args.getString("noticeId");
            titleText = args.getString("title");
            contentText = args.getString("content");
            actionText = args.getString("action");
            voiceText = args.getString("voice");
        }
        initViews();
        setListeners();
        return rootView;
    }

    private void initViews() {
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        containerView = rootView.findViewById(R.id.cl_dialog_container);

        // An empty or missing title hides the title row instead of leaving a blank line.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        contentView.setText(contentText);
        confirmButton.setText(actionText);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_pop);
        containerView.startAnimation(animation);
        IFlytekManager.getInstance().speakInterrupting(voiceText);
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                confirmNotice();
                break;
            default:
                break;
        }
    }

    private void confirmNotice() {
        NoticeListApi api = new NoticeListApi();
        api.confirmLoginNotice(BaseDataManager.getInstance().getPhone(), noticeId, new RxJavaSubscribeHelper<BaseResponse>(getActivity(), false) {
            @Override
            public void onResult(BaseResponse baseResponse) {
                // Dismissing, stopping speech and resuming the queue all happen inside onResult,
                // so the dialog stays up until the confirmation returns a result.
                NoticeDialogFragment.this.dismiss();
                IFlytekManager.getInstance().stopSpeaking();
                NoticeDialogManager.getInstance().resumeNotices(NoticeDialogFragment.this.getActivity());
            }
        });
    }

}
