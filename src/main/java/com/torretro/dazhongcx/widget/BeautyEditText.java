/*
 * An edit text whose background is a BeautyDrawable, which draws the focus-animated underline and
 * takes over the view's focus listener; only the three-argument constructor also sets dp_8 top and
 * bottom padding with zero side padding.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.torretro.dazhongcx.chuz.R;

public class BeautyEditText extends AppCompatEditText {

    private BeautyDrawable drawable;
    private int padding = 0;

    public BeautyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(attrs);
    }

    public BeautyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        setPadding(0, padding, 0, padding);
        initDrawable(attrs);
    }

    private void initDrawable(AttributeSet attrs) {
        drawable = new BeautyDrawable(this, attrs);
        setBackgroundDrawable(drawable);
    }

}
