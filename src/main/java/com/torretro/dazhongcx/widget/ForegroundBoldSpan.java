/*
 * A color span that also turns on fake bold, so the spanned text is drawn in the given color and
 * synthetically bolded.
 */
package com.torretro.dazhongcx.widget;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class ForegroundBoldSpan extends ForegroundColorSpan {

    public ForegroundBoldSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateDrawState(ds);
    }
}
