/*
 * Shows an error screen after an H5 page fails, in one of two modes chosen from the page params in
 * initView: an "open error" mode with its own title layout and close icon, or a load-error mode
 * with a refresh button. Title bar and status bar styling come from string properties in
 * RouteOrderCache's property store. Every way out (back press, title bar clicks, close icon,
 * refresh) goes through openTargetPage, which launches the page given to setPageArgs, if both its
 * class and params were set, and then finishes this page.
 */
package com.valdevia.webivew.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.widget.immersionbar.ImmersionBar;
import com.valdevia.widget.ui.TitleBar;

import java.util.List;

import unnamed.NetworkUtils;
import unnamed.FileUtils2;
import unnamed.PageRouter;
import unnamed.H5Config;
import unnamed.PageParams;
import unnamed.PageRegistry;
import unnamed.RouteOrderCache;
import unnamed.EmptyActivityCallbacks;
import unnamed.ResourceHelper;
import unnamed.PageEntry;
import unnamed.ToastHelper;
import unnamed.Page2;
import unnamed.ServiceLocator4;

/**
 * H5页面加载出错时显示的错误页面
 */
public final class WebErrorPage extends AbstractBasePage<EmptyActivityCallbacks> implements View.OnClickListener {

    /**
     * 错误页面跳转的目标页面的页面参数
     */
    private Class<? extends Page2> pageClass;
    /**
     * Passed to launch together with pageClass and flags; the launch only happens when both
     * pageClass and params are non-null.
     */
    private PageParams params;
    private int flags;

    /**
     * Stays false when the page has no params, so the load-error mode is the default.
     */
    private boolean isOpenError = false;

    @Override
    public EmptyActivityCallbacks createPresenter() {
        return new EmptyActivityCallbacks();
    }

    /**
     * Walks PageRegistry's stack from index 0 and returns the AJX context of the first Ajx3Page
     * found, or null for a null or empty stack or when no entry is an Ajx3Page.
     */
    private IAjxContext findAjxContext() {
        List<PageEntry> pages = PageRegistry.getPageStack();

        if (pages == null || pages.isEmpty()) {
            return null;
        }

        for (int i = 0; i < pages.size(); i++) {

            Page2 page2 = PageRegistry.getPageAt(i);

            if (page2 instanceof Ajx3Page) {
                return ((Ajx3Page) page2).getAjxView().getAjxContext();
            }
        }
        return null;
    }

    private void initView() {

        PageParams pageParams = getPageParams();
        if (pageParams != null) {
            // Only the value "1" selects open-error mode; a missing key reads as "0", which
            // selects load-error mode.
            isOpenError = TextUtils.equals(pageParams.getString("error_typy", "0"), "1");
        }
        TitleBar titleBar = (TitleBar) findView(R.id.title);
        titleBar.setViewVisibility(33, View.GONE);
        titleBar.setViewVisibility(2, View.GONE);
        titleBar.setOnBackClickListener(this);
        titleBar.setOnExBackClickListener(this);

        int mRefreshBtnId = R.id.refresh_btn;
        View mRefreshBtn = findView(mRefreshBtnId);
        mRefreshBtn.setOnClickListener(this);

        // Both ends default to white, so with no stored colors the gradient is flat white; an
        // unparseable stored color makes Color.parseColor throw here.
        String start = RouteOrderCache.getInstance().getPropertyStore().getString("navH5StartColor", "#FFFFFF");
        String end = RouteOrderCache.getInstance().getPropertyStore().getString("navH5EndColor", "#FFFFFF");
        int[] colors = new int[]{Color.parseColor(start), Color.parseColor(end)};
        // This one drawable also backs the status bar view and title_layout, so all three show the
        // same gradient.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        titleBar.setBackground(gradientDrawable);
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            View statusBar = findView(R.id.statusBar);
            int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(getContext());
            // Sizes the placeholder view to the system status bar height so the content sits below
            // the immersive status bar.
            statusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            statusBar.setBackground(gradientDrawable);
            ImmersiveStatusBarUtil.setStatusBarLightMode(getActivity(), Color.parseColor("#00000000"));
        }
        String backIcon = RouteOrderCache.getInstance().getPropertyStore().getString("navH5BackIcon", "");
        // The back icon is replaced only when the key is set and an Ajx3Page is on the stack;
        // otherwise the layout's icon stays.
        if (!TextUtils.isEmpty(backIcon)) {
            IAjxContext iAjxContext = findAjxContext();
            if (iAjxContext != null) {
                titleBar.getmBackImg().setImageBitmap(FileUtils2.loadBitmapForContext(iAjxContext, backIcon));
            }
        }
        String mTitleTextColor = RouteOrderCache.getInstance().getPropertyStore().getString("navH5TitleColor", "#333333");
        titleBar.getmTitleTView().setTextColor(Color.parseColor(mTitleTextColor));
        // Only "lightContent" gives a light status bar font; "default", an empty value and any
        // other value give a dark font.
        if ("default".equals(RouteOrderCache.getInstance().getPropertyStore().getString("statusH5barstyle", ""))) {
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).navigationBarEnable(false).init();
        } else if ("lightContent".equals(RouteOrderCache.getInstance().getPropertyStore().getString("statusH5barstyle", ""))) {
            ImmersionBar.with(getActivity()).statusBarDarkFont(false).navigationBarEnable(false).init();
        } else {
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).navigationBarEnable(false).init();
        }
        ImageView mRefreshIcon = (ImageView) findView(R.id.btn_refresh);
        TextView mWebErrorTitle = (TextView) findView(R.id.web_error_text_Title);
        TextView mWebErrorText = (TextView) findView(R.id.web_error_text);
        // Looks up the same refresh_btn view as mRefreshBtn, this time cast to Button so its
        // visibility can be set.
        Button mRefreshButton = (Button) findView(mRefreshBtnId);
        ImageView mErrorIcon = (ImageView) findView(R.id.error_icon);
        TextView mErrorText = (TextView) findView(R.id.error_text_tip);
        RelativeLayout layout = (RelativeLayout) findView(R.id.title_layout);
        ImageView closeIcon = (ImageView) findView(R.id.close_icon);
        // Open-error mode hides the standard title bar and shows title_layout instead; the title
        // text is still set on the hidden bar.
        if (isOpenError) {
            titleBar.setTitle(ResourceHelper.getString(R.string.web_page_title_open_error));
            mRefreshIcon.setVisibility(View.GONE);
            mWebErrorTitle.setVisibility(View.GONE);
            mWebErrorText.setVisibility(View.GONE);
            mRefreshButton.setVisibility(View.GONE);
            mErrorIcon.setVisibility(View.VISIBLE);
            mErrorText.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            layout.setBackground(gradientDrawable);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon leaves the same way as a back press.
                    openTargetPage();

                }
            });
        } else {
            titleBar.setTitle(ResourceHelper.getString(R.string.web_page_title_error));
            mRefreshIcon.setVisibility(View.VISIBLE);
            mWebErrorTitle.setVisibility(View.VISIBLE);
            mWebErrorText.setVisibility(View.VISIBLE);
            mRefreshButton.setVisibility(View.VISIBLE);
            mErrorIcon.setVisibility(View.GONE);
            mErrorText.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The layout must be set before initView, because every findView call there looks up views
        // in it.
        setContentView(R.layout.web_error_fragment);
        initView();
    }

    /**
     * 打开目标Page页面
     */
    private void openTargetPage() {
        // If setPageArgs was never called, this only finishes the page.
        if (pageClass != null && params != null) {
            launch(pageClass, params, flags);
        }
        finish();
    }

    /**
     * 设置WebErrorPage的页面跳转参数
     */
    public void setPageArgs(Class<? extends Page2> pageClass, PageParams params, int flags) {
        this.pageClass = pageClass;
        this.params = params;
        this.flags = flags;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh_btn) {
            PageParams pageParams = getPageParams();
            // When offline or when no "h5_config" param is present, only a toast is shown and the
            // page stays open.
            if (!NetworkUtils.isNetworkConnectedByMode(getContext()) || pageParams == null || pageParams.get("h5_config") == null) {
                ToastHelper.showToast(ResourceHelper.getString(R.string.net_error_message));
            } else {
                // Launches the target and finishes this page first, then opens the stored H5Config
                // from whatever page PageRegistry reports as current after that call.
                openTargetPage();
                H5Config openUrl = (H5Config) pageParams.get("h5_config");
                PageRouter pageRouter = ServiceLocator4.getInstance().getService(PageRouter.class);
                if (pageRouter != null) {
                    pageRouter.openPage(PageRegistry.getCurrentPage(), openUrl);
                }
            }
        } else {
            // Any other registered view, here the title bar's back and extra back buttons, leaves
            // through openTargetPage.
            openTargetPage();
        }
    }


    /**
     * 返回时打开目标页面并关闭当前页
     */
    @Override
    public void onBackPressed() {
        // Does not call super; the back press instead launches the target page, if set, and
        // finishes this one.
        openTargetPage();
    }
}
