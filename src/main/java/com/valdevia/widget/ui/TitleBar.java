package com.valdevia.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the host's native pages: back arrow, close ("ex-back"), title and a right-hand
 * action (text or image). setViewVisibility takes a mask of the parts it applies to.
 */
public class TitleBar extends LinearLayout {
    /**
     * Mask bits, distinct so they can be combined: TYPE_RIGHT_TEXT | TYPE_RIGHT_IMAGE = 33.
     */
    public static final int TYPE_RIGHT_TEXT = 1;
    public static final int TYPE_EX_BACK = 2;
    public static final int TYPE_RIGHT_IMAGE = 32;

    private final ImageView mBackImg;
    private final TextView mExBack;
    private final TextView mTitleTView;
    private final TextView mRightText;
    private final ImageView mRightImg;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar is at least 44 dp tall, the size of the back and right images.
        setMinimumHeight(dp(44));
        mBackImg = new ImageView(context);
        mBackImg.setImageResource(android.R.drawable.ic_media_previous);
        mBackImg.setContentDescription("返回");
        addView(mBackImg, new LayoutParams(dp(44), dp(44)));
        mExBack = text(context, "关闭");
        addView(mExBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleTView = text(context, "");
        mTitleTView.setGravity(Gravity.CENTER);
        mTitleTView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTView.setSingleLine(true);
        mTitleTView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1: the title takes the width left between the left and right parts,
        // and long titles end in an ellipsis.
        addView(mTitleTView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = text(context, "");
        // The right-hand parts start hidden; setViewVisibility shows them.
        mRightText.setVisibility(GONE);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightImg = new ImageView(context);
        mRightImg.setVisibility(GONE);
        addView(mRightImg, new LayoutParams(dp(44), dp(44)));
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(dp(8), 0, dp(8), 0);
        return tv;
    }

    private int dp(int v) {
        // Rounds dp to pixels: at density 2.625, 44 dp gives 115.5 + 0.5, so 116 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows or hides the parts named in the mask (TYPE_RIGHT_TEXT, TYPE_EX_BACK, TYPE_RIGHT_IMAGE). */
    public void setViewVisibility(int types, int visibility) {
        // Only the parts named in the mask change; the others keep their visibility.
        if ((types & TYPE_RIGHT_TEXT) != 0) {
            mRightText.setVisibility(visibility);
        }
        if ((types & TYPE_EX_BACK) != 0) {
            mExBack.setVisibility(visibility);
        }
        if ((types & TYPE_RIGHT_IMAGE) != 0) {
            mRightImg.setVisibility(visibility);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBackImg.setOnClickListener(listener);
    }

    public void setOnExBackClickListener(View.OnClickListener listener) {
        mExBack.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleTView.setText(title);
    }

    public ImageView getmBackImg() {
        return mBackImg;
    }

    public TextView getmTitleTView() {
        return mTitleTView;
    }
}
