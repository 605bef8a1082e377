/*
 * Wraps a BitmapDrawable, stretches its bitmap to this drawable's bounds, and can overlay a filled
 * red circle on top. setDrawRedDot toggles the circle. Alpha, colour filter and opacity are
 * delegated to the wrapped drawable.
 */
package com.torretro.dazhongcx.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torretro.dazhongcx.utils.DLog;

/**
 * 在图片右上角显示"小红点"的Drawable
 */
public class RedDotDrawable extends Drawable {

    private BitmapDrawable iconDrawable;
    private Paint dotPaint = new Paint();
    private boolean showRedDot = false;

    private int dotRadius;

    public RedDotDrawable(BitmapDrawable iconDrawable, int dotRadius) {
        this.iconDrawable = iconDrawable;
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#ff0000"));
        DLog.log("height:" + this.iconDrawable.getIntrinsicHeight());
        this.dotRadius = dotRadius;
        // Bounds start at the icon's own pixel size, and that is the size getIntrinsicWidth and
        // getIntrinsicHeight report until setBounds is called again.
        setBounds(0, 0, this.iconDrawable.getIntrinsicWidth(), this.iconDrawable.getIntrinsicHeight());
    }

    public void setDrawRedDot(boolean showRedDot) {
        // Invalidates only when the value actually changes.
        if (this.showRedDot != showRedDot) {
            this.showRedDot = showRedDot;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect drawBounds = getBounds();
        // The icon bitmap is stretched to fill the current bounds.
        canvas.drawBitmap(iconDrawable.getBitmap(), null, new RectF(drawBounds.left,drawBounds.top,drawBounds.right,drawBounds.bottom), null);
        if (showRedDot) {
            // The dot touches the right edge, and its centre y is dotRadius from the canvas origin
            // rather than from bounds.top. E.g. right 48 and radius 6 place the centre at (42, 6).
            canvas.drawCircle(drawBounds.right - dotRadius, dotRadius, dotRadius, dotPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        iconDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        iconDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return iconDrawable.getOpacity();
    }


    /**
     * 固有宽高取自当前边界
     */
    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

}
