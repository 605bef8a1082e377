/*
 * Shows a declaration page with confirm and cancel buttons. Page params supply two DeclareListener
 * callbacks. Confirm, cancel and the back key each run the matching callback if present, then
 * close the page. Button colours come from AppConfig strings when these are set; otherwise the
 * layout's own look stays. On devices that support immersive mode, a spacer view is sized to the
 * status bar height.
 */
package com.valdevia.business.sctx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.AppConfig;
import unnamed.NaviDeclarePresenter;
import unnamed.PageParams;

/**
 * 接送单导航声明
 */
public class NaviDeclarePage extends AbstractBasePage<NaviDeclarePresenter> {

    /**
     * Either listener may be null when the page params lack it, so every caller checks before use.
     */
    public DeclareListener agreeListener;
    public DeclareListener cancelListener;


    @Override
    public NaviDeclarePresenter createPresenter() {
        return new NaviDeclarePresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setAnimationMode(1);
        setContentView(R.layout.navi_declare);
        // initViews must run after setContentView, because it looks up views in that layout.
        initViews();
    }

    public final void initViews() {
        PageParams params = getPageParams();
        // Without page params, the page closes before any view lookup or listener read.
        if (params == null) {
            finish();
            return;
        }
        // The cast throws ClassCastException if the stored object is not a DeclareListener.
        agreeListener = (DeclareListener) params.getObject("bundle_key_agree_listener");
        cancelListener = (DeclareListener) params.getObject("bundle_key_cancel_listener");

        TextView confirm = (TextView) findView(R.id.confirm);
        TextView cancel = (TextView) findView(R.id.cancel);

        // The gradient applies only when all three colours are non-empty. Color.parseColor accepts
        // forms such as "#RRGGBB" and throws IllegalArgumentException on unrecognised strings.
        if (!TextUtils.isEmpty(AppConfig.getConfirmStartColor())
                && !TextUtils.isEmpty(AppConfig.getConfirmEndColor())
                && !TextUtils.isEmpty(AppConfig.getConfirmTextColor())) {
            String startColor = AppConfig.getConfirmStartColor();
            String endColor = AppConfig.getConfirmEndColor();
            int[] colors = new int[]{Color.parseColor(startColor),Color.parseColor(endColor)};
            GradientDrawable bgSelect = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,colors);
            bgSelect.setShape(GradientDrawable.RECTANGLE);
            // The radius is in pixels, so the corner size varies with screen density.
            bgSelect.setCornerRadius(80f);
            confirm.setBackground(bgSelect);
            confirm.setTextColor(Color.parseColor(AppConfig.getConfirmTextColor()));
        }

        if (!TextUtils.isEmpty(AppConfig.getCancelColor())) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.v3_font_white));//背景色
            // The one-pixel border and the cancel text share the configured colour, over a white
            // fill.
            shape.setStroke(1, Color.parseColor(AppConfig.getCancelColor()));//边框宽度及颜色
            shape.setCornerRadius(80f);//设置圆角半径
            cancel.setBackground(shape);
            cancel.setTextColor(Color.parseColor(AppConfig.getCancelColor()));
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onAction();
                }
                // The listener runs before finish, so it acts while the page is still open.
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                finish();
            }
        });

        View statusView = findView(R.id.statusBar);
        boolean isImmersive = ImmersiveStatusBarUtil.isDeviceSupportImmersive();
        if (isImmersive) {
            int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
            // The spacer takes the full width and exactly the status bar height, so the content
            // starts below the system bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(Color.parseColor("#eff1f3"));
            // Passes a fully transparent colour while switching the status bar to light mode.
            ImmersiveStatusBarUtil.setStatusBarLightMode(getActivity(), Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is treated the same as the cancel button.
        if (cancelListener != null) {
            cancelListener.onAction();
        }
        finish();
    }

    public interface DeclareListener {
        void onAction();
    }
}
