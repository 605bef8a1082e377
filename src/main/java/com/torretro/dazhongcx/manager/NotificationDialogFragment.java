/*
 * A full-screen dialog that shows one message with a status icon and auto-scrolling text, then
 * closes itself. The message comes from the "messageEntity" argument read in onCreate.
 * onCreateView fills the views and starts a three-second timer that dismisses the dialog. A tap on
 * the root view, a touch outside, or onPause closes it sooner. Pausing and saving state both
 * cancel the timer and the scroll loop.
 */
package com.torretro.dazhongcx.manager;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.LogTagUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.widget.AutoScrollView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NotificationDialogFragment extends DialogFragment {
    private MessageListEntity.MessageEntity message;

    private Disposable timer;

    private View rootView;
    private View itemView;
    private TextView contentView;
    private ImageView leftImageView;
    private AutoScrollView scrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set with a serializable "messageEntity" before the dialog is
        // shown. Without them this line or onCreateView throws NullPointerException.
        message = (MessageListEntity.MessageEntity) getArguments().getSerializable("messageEntity");
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_notification_dialog, container, false);

        itemView = rootView.findViewById(R.id.csl_item);
        contentView = rootView.findViewById(R.id.tv_content);
        leftImageView = rootView.findViewById(R.id.imgv_left);
        scrollView = rootView.findViewById(R.id.auto_scroll_view);
        contentView.setText(message.getContent());
        leftImageView.setImageResource(getIconForStatus(message.getStatus()));

        // Configured to scroll in a loop with touch turned off. stopScroll later turns the loop
        // and auto-scroll flags back off.
        scrollView.setAutoToScroll(true);
        scrollView.setFistTimeScroll(1000);
        scrollView.setScrollRate(30);
        scrollView.setScrollLoop(true);
        scrollView.setCanTouch(false);

        // The timer starts from onCreateView, so a recreated view restarts the three-second
        // countdown.
        startAutoDismiss();
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        rootView.setOnClickListener(v -> onClickDismiss(v));
        return rootView;
    }

    private void onClickDismiss(View view) {
        dismiss();
    }

    private void startAutoDismiss() {
        // Any earlier timer is disposed first, so repeated calls never leave two dismiss ticks
        // pending.
        cancelAutoDismiss();
        // The tick is delivered on the main thread, so dismiss runs there.
        timer = Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) tick -> onAutoDismissTimeout(tick));
    }

    private void onAutoDismissTimeout(Long tick) throws Exception {
        dismiss();
    }

    private void cancelAutoDismiss() {
        if (timer != null) {
            // Disposing an already-disposed Disposable is harmless, so no extra state check is
            // needed.
            timer.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // dismiss() after the state has been saved would throw IllegalStateException, so a pending
        // tick must not fire from here on.
        cancelAutoDismiss();
        stopScroll();
    }

    private void dismissAndCancel() {
        cancelAutoDismiss();
        stopScroll();
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog outright, so it never survives the app going to the
        // background.
        dismissAndCancel();
    }

    private void stopScroll() {
        if (scrollView != null) {
            LogTagUtils.logInfo("NotificationDialogFragment", "收到指令，我要停止滑动啦");
            scrollView.setScrollLoop(false);
            scrollView.setAutoToScroll(false);
            scrollView.stopScroll();
        }
    }

    /**
     * 根据状态码获取图标
     */
    private int getIconForStatus(int status) {
        // Status 1 and any unknown status share the same icon; only status 2 gets a different one.
        if (status == 1) {
            return com.amap.api.navi.R.drawable.amap_navi_landfront_0;
        } else if (status == 2) {
            return com.amap.api.navi.R.drawable.amap_navi_landfront_00;
        } else {
            return com.amap.api.navi.R.drawable.amap_navi_landfront_0;
        }
    }
}
