/*
 * A toast that shows one message across the top of the screen, with its content text in an
 * auto-scrolling view and an icon chosen by message status. The constructor builds the whole view
 * through initView. cancel stops the scrolling before the toast is dismissed.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.MessageListEntity;

public class NotificationToast extends Toast {

    private View view;
    private View container;
    private AutoScrollView scrollView;
    private TextView contentText;
    private ImageView icon;

    private MessageListEntity.MessageEntity message;

    public NotificationToast(Context context, MessageListEntity.MessageEntity message) {
        super(context);
        this.message = message;
        initView(context);
    }

    @Override
    public void cancel() {
        stopScrolling();
        super.cancel();
    }

    @Override
    public void show() {

        super.show();
    }

    private void initView(Context context) {
        // The layout is inflated without a parent; container's layout params are cast to
        // FrameLayout params below, so in this layout its parent must be a FrameLayout.
        view = LayoutInflater.from(context).inflate(R.layout.layout_notification_toast, null);
        container = view.findViewById(R.id.csl_item);
        contentText = view.findViewById(R.id.tv_content);
        icon = view.findViewById(R.id.imgv_left);
        scrollView = view.findViewById(R.id.auto_scroll_view);

        contentText.setText(message.getContent());
        icon.setImageResource(getIconResource(message.getStatus()));

        // Scrolling is automatic, loops and ignores touch; stopScrolling turns these off when the
        // toast is cancelled.
        scrollView.setAutoToScroll(true);
        scrollView.setFistTimeScroll(1000);
        scrollView.setScrollRate(30);
        scrollView.setScrollLoop(true);
        scrollView.setCanTouch(false);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Setting the item to the screen width, together with the FILL_HORIZONTAL gravity below,
        // lets the toast span the top edge.
        params.width = AndroidUtils.getScreenX();
        container.setLayoutParams(params);

        setView(view);
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        setDuration(Toast.LENGTH_LONG);
    }

    private void stopScrolling() {
        if (scrollView != null) {
            LogTagUtils.logInfo("NotificationToast", "收到指令，我要停止滑动啦");
            scrollView.setScrollLoop(false);
            scrollView.setAutoToScroll(false);
            scrollView.stopScroll();
        }
    }

    private int getIconResource(int status) {
        // Status 2 selects landfront_00; status 1 and every other value give landfront_0.
        return status == 1 ? com.amap.api.navi.R.drawable.amap_navi_landfront_0 : status == 2 ? com.amap.api.navi.R.drawable.amap_navi_landfront_00 : com.amap.api.navi.R.drawable.amap_navi_landfront_0;
    }
}
