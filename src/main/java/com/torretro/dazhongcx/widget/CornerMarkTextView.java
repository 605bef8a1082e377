/*
 * A text view that draws a fixed bitmap just after the end of its text, with the bitmap's bottom
 * aligned to the lowest point the font reaches below the baseline. init loads the bitmap and the
 * gap size once. onDraw lets the text view draw first, then drawMark places the bitmap on a
 * translated canvas.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.amap.api.navi.R;
import com.torretro.dazhongcx.utils.DLog;

public class CornerMarkTextView extends AppCompatTextView {

    private Bitmap bitmap;
    private int margin;

    public CornerMarkTextView(Context context) {
        this(context, null);
    }

    public CornerMarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CornerMarkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        Resources resources = context.getResources();
        bitmap = ((BitmapDrawable)resources.getDrawable(R.drawable.amap_navi_lbs_navi_tmcbar_cursor)).getBitmap();
        margin = context.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_4);
        DLog.debug(bitmap.getHeight() + " and width is " + bitmap.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMark(canvas);
    }

    private void drawMark(Canvas canvas) {
        // Save and restore keep the translation from reaching any later drawing on this canvas.
        canvas.save();
        TextPaint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int baseline = getBaseline();
        String content = getText().toString();
        int pl = getPaddingLeft();
        // The whole text is measured as one run, so the mark sits after its full width plus the
        // left padding and the margin gap.
        float l = paint.measureText(content);
        float left = pl + l + margin;
        // This puts the bitmap's bottom on baseline plus fontMetrics.bottom: baseline 40, bottom 8
        // and a 20 pixel bitmap give a top of 28.
        float top = baseline + fontMetrics.bottom - bitmap.getHeight();
        canvas.translate(left, top);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
}
