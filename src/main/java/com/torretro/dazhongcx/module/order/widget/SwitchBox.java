/*
 * Check box drawn as a switch, with a pill-shaped track and a round thumb supplied as the button
 * drawable. Each setChecked call passes the state to the drawable's setChecked2. On a change, the
 * drawable animates the thumb across the track and feeds the off and on track colours to a colour
 * blend. A click listener set on the box replaces the default click handling instead of running
 * beside it.
 */
package com.torretro.dazhongcx.module.order.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.CommonUtils;

public class SwitchBox extends AppCompatCheckBox {
    /**
     * Kept in step with the checked state; setButtonDrawable only ever stores a SwitchDrawable
     * here.
     */
    private SwitchDrawable switchDrawable;
    private OnClickListener clickListener;

    public SwitchBox(Context context) {
        super(context);
        initDrawable(null);
    }

    public SwitchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(attrs);
    }

    public SwitchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(attrs);
    }

    private void initDrawable(AttributeSet attrs) {
        switchDrawable = new SwitchDrawable(getContext(), attrs);
        setButtonDrawable(switchDrawable);
        // Copies a checked state applied during the parent constructor; a checked box animates its
        // thumb into place, while an unchecked one needs nothing because the drawable starts
        // unchecked.
        switchDrawable.setChecked2(isChecked());
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        // Any other drawable, including one passed in during construction, is ignored, so the
        // switch look stays in place.
        if (d instanceof SwitchDrawable) {
            switchDrawable = (SwitchDrawable) d;
            super.setButtonDrawable(d);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Kept here instead of being passed to the parent, so performClick can call it in place of
        // the usual click handling.
        clickListener = l;
    }

    @Override
    public boolean performClick() {
        // With a listener set, the parent's performClick is skipped, so the box does not toggle by
        // itself and the listener must call setChecked to change state. Without one, a click
        // toggles the box as a normal check box.
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        } else {
            return super.performClick();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Null during the parent constructor, which can call setChecked before initDrawable runs;
        // initDrawable then gives the new drawable that state.
        if (switchDrawable != null) {
            switchDrawable.setChecked2(checked);
        }
    }

    /**
     * Draws the track and thumb at a fixed size and animates thumbX and the track colour on state
     * changes.
     */
    private static class SwitchDrawable extends Drawable {

        private RectF bounds=new RectF();
        private int thumbColor;
        private Paint thumbPaint;
        private float thumbX;
        private int onTrackColor;
        private int offTrackColor;
        private Paint trackPaint;
        private boolean checked = false;
        private Context context;

        private int getColorRes(@ColorRes int id) {
            return context.getResources().getColor(id);
        }

        private int getDimensionPx(@DimenRes int id) {
            return context.getResources().getDimensionPixelSize(id);
        }
        public SwitchDrawable(Context context, AttributeSet attrs) {
            this.context = context;
            offTrackColor = getColorRes(R.color.new_default_text_color_80);
            onTrackColor = getColorRes(R.color.color_primary_1);
            thumbColor = getColorRes(R.color.new_white);
            trackPaint = new Paint();
            // XML attributes from the SwitchBox styleable override the resource colours by index,
            // and the TypedArray is recycled once read.
            if (attrs != null) {
                TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.SwitchBox);
                offTrackColor = array.getColor(0, offTrackColor);
                onTrackColor = array.getColor(2, onTrackColor);
                thumbColor = array.getColor(0, thumbColor);
                array.recycle();
            }
            trackPaint.setColor(offTrackColor);
            trackPaint.setAntiAlias(true);

            thumbPaint = new Paint();
            thumbPaint.setColor(thumbColor);
            thumbPaint.setAntiAlias(true);
            int w = getDimensionPx(R.dimen.dp_42);
            int h = getDimensionPx(R.dimen.dp_24);
            // Size is fixed at 42 by 24 dp; bounds holds it and supplies the intrinsic width and
            // height.
            setBounds(0, 0, w, h);
            bounds.set(0, 0, w, h);
            // The thumb centre starts at half the height, the unchecked left end, matching checked
            // = false.
            thumbX = h / 2;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            int h=getIntrinsicHeight();
            // A radius of half the height makes the track a pill, and the thumb circle is 2 px
            // smaller than that radius, so a rim of track shows around it. Example: 48 px high
            // gives a track radius of 24 and a thumb radius of 22, centred at y 24.
            float r = getIntrinsicHeight() / 2;
            canvas.drawRoundRect(bounds, r, r, trackPaint);
            canvas.drawCircle(thumbX, r, h/2-2, thumbPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) bounds.width();
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) bounds.height();
        }

        public void setChecked2(boolean checked) {
            // Returns early on an unchanged state, so repeated setChecked calls start no
            // animation.
            if(this.checked==checked)
                return;
            this.checked=checked;
            if(this.checked)
                animateToChecked();
            else animateToUnchecked();
        }

        private void animateToChecked() {
            // Moves the thumb centre from where it is to half a height inside the right end over
            // 100 ms. Example: 84 by 48 px bounds move it from 24 to 60.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(thumbX, bounds.width()-bounds.height()/2f);
            valueAnimator.setDuration(100);


            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbX = (float) animation.getAnimatedValue();
                    // The animated fraction is passed to CommonUtils.blendColors with the off and
                    // on colours, in step with the thumb.
                    trackPaint.setColor(CommonUtils.blendColors(offTrackColor, onTrackColor, animation.getAnimatedFraction()));
                    invalidateSelf();
                }
            });
            valueAnimator.start();
        }

        private void animateToUnchecked() {
            // Reverse of animateToChecked: the thumb returns to the left end, and the blend runs
            // from the on colour to the off colour.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(thumbX, bounds.height()/2);
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbX = (float) animation.getAnimatedValue();
                    trackPaint.setColor(CommonUtils.blendColors(onTrackColor, offTrackColor, animation.getAnimatedFraction()));
                    invalidateSelf();
                }
            });
            valueAnimator.start();
        }
    }
}
