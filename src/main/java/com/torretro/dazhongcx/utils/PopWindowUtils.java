/*
 * Builds two popups: a city list that reports the tapped city, and a full-width photo picker with
 * camera, album and cancel rows. The city popup is returned unshown for the caller to display. The
 * photo popup is wrapped in WindowBinder, which shows it at the bottom of the activity's decor
 * view and fades the activity window while it is open. Each row click goes through
 * WindowItemClickListener, which forwards the click before dismissing, and the dismissal makes
 * WindowBinder.onDismiss restore the window's alpha.
 */
package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.adapter.CityListAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DefaultDecoration;
import com.torretro.dazhongcx.listener.OnCitySelectListener;
import com.torretro.dazhongcx.model.CityItemBean;

import java.util.List;

/**
 * 描述：显示PopWindow的工具类
 * 包含 添加城市窗口，选择照片窗口，
 **/
public class PopWindowUtils {

    /**
     * 显示城市列表弹窗
     */
    public static PopupWindow createCityListPopup(Context context,
                                                  List<CityItemBean> cityItemBean,
                                                  OnCitySelectListener listener) {
        final PopupWindow popupWindow = new PopupWindow(context);
        // A transparent background combined with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        final View contentView = View.inflate(context, R.layout.new_popup_city_list, null);
        RecyclerView rvList = ViewHelper.findView(contentView, R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.addItemDecoration(new DefaultDecoration(context, 0));

        CityListAdapter adapter = new CityListAdapter(R.layout.new_item_city_list_item_window, cityItemBean);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses before notifying, so the callback runs with the popup already closing;
                // a null listener just closes the popup.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onCitySelect((CityItemBean) adapter.getItem(position));
                }
            }
        });
        rvList.setAdapter(adapter);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        // Width is seven fifteenths of the screen width, e.g. 1080 px gives 1080 / 15 * 7 = 504;
        // the height of -1 below is MATCH_PARENT.
        popupWindow.setWidth((int) (AndroidUtils.getScreenX() / 15.0 * 7.0));
        popupWindow.setHeight(-1);
        popupWindow.setAnimationStyle(R.style.new_default_popup_window);
        return popupWindow;

    }

    // 创建 系统选择拍照窗口
    public static WindowBinder createPhotoSelectPopup(
            Activity activity,
            @Nullable View.OnClickListener clickListener) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        final View contentView = View.inflate(activity, R.layout.new_popup_select_photo_linear, null);

        TextView tvCamera = ViewHelper.findView(contentView, R.id.tv_camera);
        TextView tvAlbum = ViewHelper.findView(contentView, R.id.tv_album);
        TextView tvCancel = ViewHelper.findView(contentView, R.id.tv_cancel);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(AndroidUtils.getScreenX());
        // -2 is WRAP_CONTENT, so the sheet is only as tall as its content.
        popupWindow.setHeight(-2);

        popupWindow.setAnimationStyle(R.style.new_default_popup_window_vertical);
        // The three rows are handed to WindowBinder, which attaches one shared click listener to
        // each.
        return new WindowBinder(popupWindow, activity, clickListener, tvCamera, tvCancel, tvAlbum);

    }

    /**
     * Owns a popup for one activity: shows it anchored to the bottom of the decor view and fades
     * the activity window until the popup is dismissed.
     */
    public static class WindowBinder implements PopupWindow.OnDismissListener {

        private int position;
        private PopupWindow popupWindow;
        private View decorView;
        private WindowItemClickListener clickListener;

        private Activity activity;

        public WindowBinder(
                PopupWindow popupWindow,
                Activity activity,
                @Nullable View.OnClickListener clickListener, TextView... views) {

            this.decorView = activity.getWindow().getDecorView();
            this.popupWindow = popupWindow;
            this.activity = activity;
            // Registered here so every dismissal path, including an outside tap and not only a row
            // click, restores the activity window's alpha.
            this.popupWindow.setOnDismissListener(this);

            this.clickListener = new WindowItemClickListener(this.popupWindow, clickListener);

            if (views != null) {
                for (TextView item : views) {
                    item.setOnClickListener(this.clickListener);
                }

            }

        }

        /**
         * Replaces the listener that showAtBottom passes the position to.
         */
        public void setListener(WindowItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Requires the activity's window to be attached, since its decor view is the anchor; the
         * fade to 0.6 is applied after the popup is shown and undone in onDismiss.
         */
        public void showAtBottom(int position) {
            this.position = position;
            clickListener.setPosition(position);
            popupWindow.showAtLocation(this.decorView, Gravity.BOTTOM, 0, 0);
            setActivityBackground(0.6f);

        }

        @Override
        public void onDismiss() {
            setActivityBackground(1f);

        }

        /**
         * Writes alpha into the activity window's attributes, where 0.6 fades it while the popup
         * is open and 1 makes it opaque again; a null activity makes this a no-op.
         */
        private void setActivityBackground(float bgAlpha) {
            if (activity == null) {
                return;
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);

        }
    }

    /**
     * Shared by every row of the photo popup: the caller's listener receives the tapped view, so
     * it can tell camera, album and cancel apart by id, and the popup is dismissed afterward even
     * when no listener was given.
     */
    private static class WindowItemClickListener implements View.OnClickListener {

        private int position;
        private PopupWindow popupWindow;
        private View.OnClickListener listener;

        public WindowItemClickListener(PopupWindow popupWindow, View.OnClickListener listener) {
            this.popupWindow = popupWindow;
            this.listener = listener;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            popupWindow.dismiss();
        }

    }
}
