/*
 * Fills its bounds with a left-to-right colour gradient and can draw a bitmap stretched over the
 * bottom third. The constructor loads the bitmap. onBoundsChange rebuilds the gradient and the
 * bitmap's target rectangle for each new size, and draw uses both.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TipDrawable extends Drawable {
    private Rect bitmapBounds;
    private Paint gradientPaint,bitmapPaint;
    private int[] gradientColors;
    private Bitmap tipBitmap;
    private LinearGradient gradient;

    public TipDrawable(Context context, int[] gradientColors, int bitmapResId) {
        gradientPaint = new Paint();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        gradientPaint.setAntiAlias(true);
        this.gradientColors = gradientColors;

        // Only a positive id that resolves to a BitmapDrawable yields a bitmap; anything else
        // leaves tipBitmap null, and draw paints the gradient alone.
        if (bitmapResId > 0){
            Drawable drawable = context.getResources().getDrawable(bitmapResId);
            if (drawable != null && drawable instanceof BitmapDrawable) {
                this.tipBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Until the first bounds change, gradientPaint has no shader.
        canvas.drawRect(getBounds(),gradientPaint);
        if (tipBitmap != null) {
            // bitmapBounds is set in onBoundsChange, which must have run before a bitmap is drawn.
            canvas.drawBitmap(tipBitmap,null,bitmapBounds,bitmapPaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A horizontal gradient from x = 0 to the right edge, with the end colours clamped beyond
        // it; LinearGradient needs at least two colours.
        gradient = new LinearGradient(0, 0, getBounds().right, 0, gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        if (tipBitmap != null) {
            if (bitmapBounds == null) {
                // The bottom third of the bounds at full width; e.g. a bottom of 90 gives a top of
                // 60.
                bitmapBounds = new Rect(0,bounds.bottom - bounds.bottom/3,bounds.right,bounds.bottom);
            } else {
                bitmapBounds.set(0,bounds.bottom - bounds.bottom/3,bounds.right,bounds.bottom);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
