/*
 * Builds the side menu panel: it inflates the layout, sizes its root to four fifths of the screen
 * width, gives each menu row a left icon wrapped in a RedDotDrawable, and sends every click, from
 * the menu rows and the header, through one onClick switch that opens the matching screen. The
 * notice row is kept in a field so its red dot can follow NotifiManager's show-dot flag. That flag
 * is read again on every onResume and whenever refreshNoticeDot is called from outside.
 * setUserInfo fills the header with the name, a score with one decimal place and the head picture;
 * both it and refreshNoticeDot rely on onCreateView having bound the views first.
 */
package com.torretro.dazhongcx.module.home.fragment;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.module.common.WebViewActivity;
import com.torretro.dazhongcx.module.integral.IntegralActivity;
import com.torretro.dazhongcx.module.message.NewNoticeActivity;
import com.torretro.dazhongcx.module.order.OrderListActivity;
import com.torretro.dazhongcx.module.settings.SettingActivity;
import com.torretro.dazhongcx.module.user.OperationDataActivity;
import com.torretro.dazhongcx.module.user.PersonalActivity;
import com.torretro.dazhongcx.utils.IntentUtils;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.RedDotDrawable;
import com.torretro.dazhongcx.widget.RoundImageView;

import java.text.DecimalFormat;

public class NewMenuFragment extends Fragment implements View.OnClickListener {
    private RoundImageView headImage;
    private TextView nameText;
    private TextView starText;
    private TextView noticeMenuItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is not added to the container here;
        // bindViews assigns the header fields that setUserInfo later writes to.
        View parent = inflater.inflate(com.torretro.dazhongcx.chuz.R.layout.frag_new_menu, container, false);
        bindViews(parent);

        initMenu(parent);
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notice flag is read again each time the menu comes back to the foreground, so a dot
        // that was set or cleared while another screen was open is shown correctly.
        refreshNoticeDot();
    }

    // menu item icons.
    private final int[] menuIcons = new int[]{
            R.drawable.amap_navi_preference_avoid_jam_black,
            R.drawable.amap_navi_preference_avoid_jam_press,
            R.drawable.amap_navi_preference_avoid_jam_press_black,
            R.drawable.amap_navi_preference_avoid_jam_press_white,
            R.drawable.amap_navi_preference_avoid_jam_white,
    };

    private void initMenu(View parent) {
        // init width.
        ViewGroup.LayoutParams params = parent.findViewById(com.torretro.dazhongcx.chuz.R.id.cl_parent).getLayoutParams();
        // The integer division happens first: a 1080 px wide screen gives 1080 / 5 = 216, then 216
        // * 4 = 864 px, and any remainder of the division is dropped.
        int width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
        // Only the existing params object is changed; if the view has no params, nothing is
        // resized.
        if (params != null) {
            params.width = width;
        }

        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_order, R.drawable.amap_navi_preference_highway_preferred_press);
        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_account, R.drawable.amap_navi_preference_avoid_highway_white);
        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_integral, R.drawable.amap_navi_preference_highway_preferred);
        // Only the notice row's TextView is kept, because refreshNoticeDot later toggles the dot
        // on it.
        noticeMenuItem = bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_notice, R.drawable.amap_navi_preference_highway_preferred_black);
        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_data, R.drawable.amap_navi_preference_avoid_jam);
        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_recom, R.drawable.amap_navi_preference_highway_preferred_press_white);
        bindMenuItem(parent, com.torretro.dazhongcx.chuz.R.id.tv_menu_setting, R.drawable.amap_navi_preference_highway_preferred_press_black);


        // The header area shares the same click listener, and its id is handled in onClick.
        ViewHelper.findView(parent, com.torretro.dazhongcx.chuz.R.id.view_head).setOnClickListener(this);
    }

    /**
     * Finds the row by id, sets the wrapped icon as its left compound drawable at intrinsic size,
     * makes the fragment its click listener and returns the row. The icon resource must be a
     * BitmapDrawable because of the cast, and the padding given to RedDotDrawable is the dp_2
     * dimension in pixels.
     */
    private TextView bindMenuItem(View parent, int id, int drawable) {
        TextView tv = (TextView) ViewHelper.findView(parent, id);
        Drawable d = getResources().getDrawable(drawable);
        if (d != null) {
            int padding = getResources().getDimensionPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_2);
            RedDotDrawable rdd = new RedDotDrawable((BitmapDrawable) d, padding);
            tv.setCompoundDrawablesWithIntrinsicBounds(rdd, null, null, null);
        }
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Only the left compound drawable (index 0) is checked, which is the slot bindMenuItem fills;
     * a row whose left drawable is absent or is not a RedDotDrawable is left as it is.
     */
    private void setRedDotVisible(TextView tv, boolean show) {
        Drawable drawable = tv.getCompoundDrawables()[0];
        if (drawable != null && drawable instanceof RedDotDrawable) {
            RedDotDrawable rdd = (RedDotDrawable) drawable;
            rdd.setDrawRedDot(show);
        }
    }

    private void bindViews(View parent) {
        headImage = (RoundImageView) ViewHelper.findView(parent, com.torretro.dazhongcx.chuz.R.id.img_head);
        nameText = (TextView) ViewHelper.findView(parent, com.torretro.dazhongcx.chuz.R.id.tv_name);
        starText = (TextView) ViewHelper.findView(parent, com.torretro.dazhongcx.chuz.R.id.tv_star);
    }

    public void refreshNoticeDot() {
        // noticeMenuItem is null until initMenu has run, so this must not be called before
        // onCreateView.
        setRedDotVisible(noticeMenuItem, NotifiManager.getInstance().getShowDot());
    }

    public void setUserInfo(HomeEntity info) {
        // A null entity leaves the header unchanged.
        if (info == null) return;
        nameText.setText(info.getName());
        String gradeScore = info.getGradeScore();

        // Reformats the score to one decimal place: "4.86" becomes "4.9" and "5" becomes "5.0". If
        // the string is null or not a number, the exception is swallowed and the raw value is
        // shown unchanged.
        try {
            double grade = Double.valueOf(gradeScore);
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            gradeScore = decimalFormat.format(grade);
        } catch (Exception ignored) {
        }

        starText.setText(gradeScore);

        String imageUrl = info.getHeadPic();
        ImageLoaderUtils.loadImage(getActivity(), headImage, imageUrl,
                R.drawable.amap_navi_landfront_44,
                R.drawable.amap_navi_landfront_44);
    }

    @Override
    public void onClick(View v) {
        // Each click is logged before any navigation starts.
        LogAutoHelper.onClick(v);
        int id = v.getId();
        switch (id) {
            case com.torretro.dazhongcx.chuz.R.id.view_head:    // 个人信息.
                IntentManager.getInstance().startActivity(getActivity(), PersonalActivity.class);
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_order:    // 行程.
                IntentManager.getInstance().startActivity(getActivity(), OrderListActivity.class);
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_account:  // 我的钱包
                IntentUtils.startMyWallet(getActivity());
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_integral: // 积分.
                IntentManager.getInstance().startActivity(getActivity(), IntegralActivity.class);
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_notice:   // 通知.
                // The current dot flag is handed to the notice screen when it starts.
                NewNoticeActivity.start(getActivity(), NotifiManager.getInstance().getShowDot());
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_data:     // 数据.
                IntentManager.getInstance().startActivity(getActivity(), OperationDataActivity.class);
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_recom:    // 推荐.
                // The recommend page opens in WebViewActivity with the string extra "tag" set to
                // "recommend". Ids not listed in this switch are ignored.
                Bundle bundle = new Bundle();
                bundle.putString("tag", "recommend");
                IntentManager.getInstance().startActivityWithBundle(getActivity(), WebViewActivity.class, bundle);
                break;
            case com.torretro.dazhongcx.chuz.R.id.tv_menu_setting:  // 设置.
                IntentManager.getInstance().startActivity(getActivity(), SettingActivity.class);
                break;
        }
    }
}
