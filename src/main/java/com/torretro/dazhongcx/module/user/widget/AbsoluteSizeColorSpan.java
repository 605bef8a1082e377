/*
 * A text span that applies both an absolute text size and a fixed color to the text it covers.
 */
package com.torretro.dazhongcx.module.user.widget;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

/**
 * 带pix大小的color span
 */

public class AbsoluteSizeColorSpan extends AbsoluteSizeSpan{
    /**
     * Color value written into the paint on each draw-state update.
     */
    private int color;

    public AbsoluteSizeColorSpan(int size, int color) {
        super(size);
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        super.updateDrawState(ds);
    }
}
