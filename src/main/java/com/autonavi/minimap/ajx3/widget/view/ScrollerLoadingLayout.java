/*
 * A pull-to-refresh header view that inflates its layout into itself, keeps the inner container
 * pinned to the bottom, and shows one of three labels for the current pull state. Callers drive
 * the state through pullToRefresh, releaseToRefresh, refreshing and reset, and grow or shrink the
 * header with setHeight.
 */
package com.autonavi.minimap.ajx3.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.R;
import com.autonavi.minimap.ajx3.util.StringUtils;

@SuppressLint("ViewConstructor")
public class ScrollerLoadingLayout extends FrameLayout {
    private final ViewGroup mInnerLayout;
    public String mPullLabel;
    public String mRefreshingLabel;
    public String mReleaseLabel;
    private final TextView mTextView;

    public ScrollerLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ajx3_scroller_to_refresh_header, this);

        //获取布局
        mInnerLayout = (ViewGroup) findViewById(R.id.fl_inner);
        //获取TextView
        mTextView = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
        //修改布局位置为bottom
        FrameLayout.LayoutParams lp = (LayoutParams) mInnerLayout.getLayoutParams();
        // Bottom gravity keeps the inner content against the bottom edge of this frame when
        // setHeight makes the frame taller than that content.
        lp.gravity = Gravity.BOTTOM;
        //设置标签
        setLabel("下拉刷新", "松开即可刷新", "正在加载");
        // Reset runs after the labels are set, so the text starts out visible and showing the pull
        // label.
        reset();
    }

    private void setLabel(String pullText, String releaseText, String refreshingText) {
        setPullText(pullText);
        setReleaseText(releaseText);
        setRefreshingText(refreshingText);
    }

    /**
     * Read from a dimension resource, so the result does not change when setHeight changes the
     * current height.
     */
    public final int getContentSize() {
        return getResources().getDimensionPixelSize(R.dimen.scroller_to_refresh_header_height);
    }

    public final void pullToRefresh() {
        if (null != mTextView) {
            mTextView.setText(mPullLabel);
        }
    }

    public final void refreshing() {
        if (null != mTextView) {
            mTextView.setText(mRefreshingLabel);
        }
    }

    public final void releaseToRefresh() {
        if (null != mTextView) {
            mTextView.setText(mReleaseLabel);
        }
    }

    public final void reset() {
        if (null != mTextView) {
            mTextView.setText(mPullLabel);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs layout params to exist already, such as once the view has been added to a parent;
     * requestLayout makes the new height take effect.
     */
    public final void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Only stores the label; the visible text changes at the next state call that reads it.
     */
    public void setPullText(String pullLabel) {
        this.mPullLabel = pullLabel;
    }

    public void setRefreshingText(String refreshingLabel) {
        this.mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseText(String releaseLabel) {
        this.mReleaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /**
     * TextView.setTextSize with a single argument treats the value as scaled pixels (sp).
     */
    public void setTextSize(int size) {
        if (mTextView != null) {
            mTextView.setTextSize(size);
        }
    }

    public void setTextColor(String color) {
        // A null or empty color string is ignored and the current color is kept.
        if (mTextView != null && !TextUtils.isEmpty(color)) {
            int gbColor = StringUtils.parseColor(color, mTextView.getCurrentTextColor());
            mTextView.setTextColor(gbColor);
        }
    }
}
