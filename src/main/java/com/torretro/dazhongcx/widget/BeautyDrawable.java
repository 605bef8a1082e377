/*
 * Draws an underline along the bottom of a view's bounds and animates a highlighted part of it
 * when that view gains or loses focus. The constructor resolves the colors and stroke width, then
 * registers the drawable as the view's focus listener. onFocusChange starts a ValueAnimator that
 * writes progress from 0 to 100 and calls invalidateSelf. draw then splits the line at that
 * percentage of the width stored by onBoundsChange.
 */
package com.torretro.dazhongcx.widget;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torrofen.push.R;

public class BeautyDrawable extends Drawable implements View.OnFocusChangeListener {

    /**
     * Default stroke width in pixels, kept when the layout sets none.
     */
    private final int baseValue = 2;
    private View target;
    private Paint paint;
    private int width, height;

    private int normalColor;
    private int activeColor;
    private int strokeWidth = baseValue;
    private int progress = 0;


    public BeautyDrawable(View view, AttributeSet set) {
        target = view;
        // Theme colors come first, with the fallback resource color for any the theme lacks; the
        // layout attributes read below override both.
        TypedArray styledAttributes = target.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.colorControlNormal, R.attr.colorControlActivated});
        int defaultColor = target.getContext().getResources().getColor(com.torretro.dazhongcx.chuz.R.color.new_default_line);
        normalColor = styledAttributes.getColor(0, defaultColor);
        activeColor = styledAttributes.getColor(1, defaultColor);
        styledAttributes.recycle();

        TypedArray ta = target.getContext().obtainStyledAttributes(set, com.torretro.dazhongcx.chuz.R.styleable.BeautyEditText);
        normalColor = ta.getColor(0, normalColor);
        activeColor = ta.getColor(1, activeColor);
        strokeWidth = ta.getDimensionPixelSize(2, strokeWidth);
        ta.recycle();

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        // A view holds one focus listener, so this replaces any listener set on the view before
        // the drawable was built.
        view.setOnFocusChangeListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(activeColor);
        // Multiplying before dividing keeps integer precision: width 400 and progress 25 give
        // 10000 / 100 = 100, so the active segment runs 0 to 100 and the normal one 100 to 400.
        int per = progress * width;
        per /= 100;
        // Both lines sit at height minus half the stroke so the whole stroke stays inside the
        // bounds; with strokeWidth 3, integer division puts them at height - 1.
        paint.setColor(activeColor);
        //绘制获取焦点时的下划线
        canvas.drawLine(0, height - strokeWidth / 2, per, height - strokeWidth / 2, paint);
        paint.setColor(normalColor);
        //绘制下划线
        canvas.drawLine(per, height - strokeWidth / 2, width, height - strokeWidth / 2, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
        Log.i("devlog", "width:" + width);
        Log.i("devlog", "height:" + height);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("devlog", "获取焦点：" + hasFocus);
        if (hasFocus) {
            // Each animation starts from a fixed value rather than the current progress, so it
            // always covers the full range over 300 ms.
            animateProgress(0, 100);
        } else {
            animateProgress(100, 0);
        }
    }

    private void animateProgress(int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // invalidateSelf asks the drawable's callback to redraw, so draw picks up the new
                // progress.
                progress = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }


    @Nullable
    @Override
    public ConstantState getConstantState() {
        // newDrawable hands back this same instance rather than a new one, so every user of the
        // constant state shares one drawable and its focus animation.
        return new ConstantState() {
            @NonNull
            @Override
            public Drawable newDrawable() {
                return BeautyDrawable.this;
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
