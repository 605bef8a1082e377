/*
 * Custom slider view that draws a horizontal track with evenly spaced ticks, whole-number labels
 * under it, and a drawable thumb carrying the current value as text. A touch moves the thumb under
 * the finger and recomputes progress from its pixel position. On release the thumb animates to the
 * nearest tick, and the final progress then goes to the listener. Values and pixel positions are
 * tied through the same thumb-centre limits, minX and maxX, which several methods recompute from
 * padding and thumb width. setRange supplies the bounds, step and progress in thousandths.
 */
package com.torretro.dazhongcx.module.order.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.navi.R;

import java.text.DecimalFormat;

public class SeekView extends View {
    private OnSeekChangedListener seekListener;
    /**
     * Number of intervals between ticks, so stepCount + 1 ticks are drawn; the pixel and value
     * spacings divide by it, so it has to stay above zero.
     */
    private int stepCount = 4;
    /**
     * Current value in display units, the same units as minValue and maxValue; rewritten on every
     * thumb move and read by drawThumb and drawValueText.
     */
    private float progress = 0;
    private float maxValue = 4;
    private float minValue = 0;
    /**
     * One decimal place; drawValueText shows progress with it, and drawScaleLabels uses the
     * trailing digit to pick whole-number labels.
     */
    private DecimalFormat valueFormat = new DecimalFormat("#0.0");
    private final Drawable thumbDrawable;
    /**
     * Thumb rectangle in view pixels, moved by drawThumb on each draw; drawValueText reads it
     * afterwards to centre the value text on the thumb.
     */
    private final Rect thumbBounds;
    private int tickWidth;
    private int tickHeight;
    private Paint labelPaint;
    private int bottomSpacing;
    private Paint trackPaint;
    /**
     * Height of the digit glyphs, reserved below the track by onMeasure and drawTrack for the
     * scale labels.
     */
    private final int textHeight;
    private Paint valuePaint;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbDrawable = context.getResources().getDrawable(R.drawable.amap_navi_lbs_sou12);
        thumbBounds = new Rect();
        // Starts at the origin at intrinsic size; drawThumb moves it on the first draw.
        thumbBounds.set(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        thumbDrawable.setBounds(thumbBounds);
        Log.i("SeekView", "width:" + thumbDrawable.getIntrinsicWidth() + "," + "height:" + thumbDrawable.getIntrinsicHeight());
        tickWidth = getResources().getDimensionPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_2);
        tickHeight = getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_4);
        bottomSpacing = getResources().getDimensionPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_8);
        labelPaint = new Paint();
        labelPaint.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_16));
        labelPaint.setColor(getResources().getColor(com.torretro.dazhongcx.chuz.R.color.new_order_distance_tracker));
        labelPaint.setAntiAlias(true);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(com.torretro.dazhongcx.chuz.R.color.new_order_distance_tracker));
        trackPaint.setStrokeWidth(getResources().getDimensionPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_2));

        Rect rect = new Rect();
        // Measuring all ten digits gives a height that fits any label, whatever value it shows.
        labelPaint.getTextBounds("0123456789", 0, "0123456789".length(), rect);
        textHeight = rect.height();
        Log.i("SeekView", "text height:" + textHeight);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_16));


    }

    public void setOnSeekChangedListener(OnSeekChangedListener onSeekChangedListener) {
        this.seekListener = onSeekChangedListener;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the thumb covers the track, and the value text must come after drawThumb
        // because it reads the thumbBounds that drawThumb sets for this frame.
        drawTrack(canvas);
        drawScaleLabels(canvas);
        drawThumb(canvas);
        drawValueText(canvas);
    }

    private void drawValueText(Canvas canvas) {
        String value = valueFormat.format(progress);
        Rect bounds = new Rect();
        valuePaint.getTextBounds(value, 0, value.length(), bounds);
        // x centres the text over the thumb. The baseline is three fifths of the thumb height from
        // the view top, with the integer division done first, so a 48 px thumb gives 48 / 5 * 3 =
        // 27.
        canvas.drawText(value, thumbBounds.left + (thumbBounds.width() - bounds.width()) / 2, thumbBounds.height() / 5 * 3, valuePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height stacks the thumb, a 1 dp gap, the label text height and the bottom spacing.
        setMeasuredDimension(widthMeasureSpec,
                thumbDrawable.getIntrinsicHeight() + getResources().getDimensionPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_1) + textHeight + bottomSpacing);
    }

    private void drawScaleLabels(Canvas canvas) {
        // Left and right limits of the thumb centre: each padding edge moved in by half a thumb,
        // so the thumb never overhangs the padding at either end.
        final int minX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;
        final int maxX = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth() / 2;
        // Pixel gap between ticks; labelDistance below is the matching value gap, so tick i stands
        // for minValue + i * labelDistance.
        float offset = (maxX - minX) * 1.0f / stepCount;
        Rect rect = new Rect();
        float labelDistance = (maxValue - minValue) * 1f / stepCount;
        for (int i = 0; i < stepCount + 1; i++) {
            // Example: setRange(2000, 0, 500, ...) gives stepCount 4 and labelDistance 0.5. The
            // formatted values are 0.0, 0.5, 1.0, 1.5 and 2.0, so only ticks 0, 2 and 4 get the
            // labels 0, 1 and 2.
            String mLabel = valueFormat.format(minValue + i * labelDistance);
            // only whole values get a label, shown without the decimal part
            if (mLabel.endsWith("0")) {
                String tmpLabel = null;
                try {
                    // Keeps the text before the decimal point; the catch falls back to the first
                    // character.
                    tmpLabel = mLabel.split("\\.")[0];
                } catch (Exception e) {
                    tmpLabel = mLabel.charAt(0) + "";
                }
                labelPaint.getTextBounds(tmpLabel, 0, tmpLabel.length(), rect);
                // The label is centred on its tick, with its baseline at the bottom edge of the
                // view, inside the space onMeasure reserved.
                canvas.drawText(tmpLabel, minX + i * offset - rect.width() / 2, getMeasuredHeight(), labelPaint);

            }
        }
    }

    private void drawTrack(Canvas canvas) {
        final int minX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;
        final int maxX = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth() / 2;
        // The track y sits above the label text and the bottom spacing, lifted by a further half
        // tick width.
        int top = getMeasuredHeight() - tickWidth / 2 - textHeight - bottomSpacing;
        canvas.drawLine(minX, top, maxX, top, trackPaint);
        float offset = (maxX - minX) * 1.0f / stepCount;
        for (int i = 0; i < stepCount + 1; i++) {
            // Inner ticks shift right by half a tick width and the last one shifts left by the
            // same amount, so each stroke stays inside the track ends. Each tick rises from half a
            // tick width above the track line by a further half width plus tickHeight.
            if (i != stepCount) {
                canvas.drawLine(minX + i * offset + tickWidth / 2, top - tickWidth / 2, minX + i * offset + tickWidth / 2, top - tickWidth - tickHeight, trackPaint);

            } else {
                canvas.drawLine(maxX - tickWidth / 2, top - tickWidth / 2, maxX - tickWidth / 2, top - tickWidth - tickHeight, trackPaint);
            }
        }
    }

    private void drawThumb(Canvas canvas) {
        final int minX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;
        final int maxX = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth() / 2;
        // Maps progress to the thumb's left edge: the value fraction times the track length, plus
        // minX, less half the thumb. Example: range 0..4, progress 2, minX 20, maxX 220 and a 40
        // px thumb give 0.5 * 200 + 20 - 20 = 100.
        float offset = (progress - minValue) / (maxValue - minValue) * (maxX - minX) + minX - thumbDrawable.getIntrinsicWidth() / 2;
        // The half-tick nudge matches the tick shift in drawTrack, left at the maximum and right
        // elsewhere, so the thumb centre lines up with its tick; the test is exact float equality.
        if (Float.compare(progress, maxValue) == 0) {
            offset -= tickWidth / 2;
        } else {
            offset += tickWidth / 2;
        }

        // The thumb top sits at the top padding; only the horizontal position follows progress.
        thumbBounds.set((int) offset, getPaddingTop(), (int) offset + thumbDrawable.getIntrinsicWidth(), getPaddingTop() + thumbDrawable.getIntrinsicHeight());

        thumbDrawable.setBounds(thumbBounds);
        thumbDrawable.draw(canvas);
    }

    /**
     * Left edge of the thumb in pixels from the last setThumbPosition call; snapToNearestStep
     * starts its animation from it.
     */
    private float disx;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("SeekView", "motion event");
        // Every touch event, including the first down, moves the thumb centre under the finger and
        // updates progress; only lifting or cancelling snaps it to a tick.
        setThumbPosition(event.getX());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            snapToNearestStep();
        }
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    private void snapToNearestStep() {
        // Value per step; dividing the progress offset by it gives a fractional step index, which
        // is rounded to the nearest tick. Example: range 0..4 with 4 steps and progress 2.6 gives
        // position 2.6 and snapTo 3.
        float offset = (maxValue - minValue) / stepCount;
        float position = (progress - minValue) / offset;

        Log.i("SeekView", "progress:" + progress + ",distance:" + offset + ",position:" + position);
        final int snapTo = Math.round(position);
        final int minX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;
        final int maxX = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth() / 2;
        float maxOffset = (maxX - minX) * 1.0f / stepCount;
        // The target is the snapped step's thumb-centre x, measured from minX.
        float offsetTo = maxOffset * snapTo + minX;
        // Animates the thumb centre from its current spot to the tick over 200 ms; each frame goes
        // through setThumbPosition, so progress follows the thumb and ends on the tick's value.
        ValueAnimator animator = ValueAnimator.ofFloat(disx + thumbDrawable.getIntrinsicWidth() / 2, offsetTo);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                setThumbPosition(t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener hears only once the snap has finished, with the settled progress in
                // display units, never during dragging.
                if (seekListener != null) {
                    seekListener.onSeekChanged(progress);
                }
            }
        });
        animator.start();
    }

    private void setThumbPosition(float x) {
        // x is the wanted thumb centre. It becomes the left edge, clamped so the left edge stays
        // at or above 0 and the thumb's right edge stays inside the right padding.
        disx = x - thumbDrawable.getIntrinsicWidth() / 2;
        if (disx < 0) {
            disx = 0;
        } else if (disx > getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth()) {
            disx = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth();
        }
        Log.i("SeekView", "disx:" + disx);
        // Progress is updated before invalidate, so the next draw already shows the new value.
        updateProgressFromThumb();
        invalidate();
    }

    private void updateProgressFromThumb() {
        final int minX = getPaddingLeft() + thumbDrawable.getIntrinsicWidth() / 2;
        final int maxX = getMeasuredWidth() - getPaddingRight() - thumbDrawable.getIntrinsicWidth() / 2;
        // Inverse of the drawThumb mapping, without the tick nudge. Example: disx 80, a 40 px
        // thumb, minX 20, maxX 220 and range 0..4 give (80 + 20 - 20) / 200 * 4 = 1.6.
        progress = (disx + thumbDrawable.getIntrinsicWidth() / 2 - minX) / (maxX - minX) * (maxValue - minValue) + minValue;
    }

    // Values are passed in thousandths and shown divided by 1000.
    public void setRange(int max, int min, int step, int progress) {
        // Example: setRange(5000, 1000, 1000, 3000) gives maxValue 5.0, minValue 1.0, stepCount 4
        // and progress 3.0; only a redraw follows, and the listener is not told.
        maxValue = max * 1.0f / 1000;
        minValue = min * 1.0f / 1000;
        // Integer division on the raw thousandths: a step of 0 throws ArithmeticException, and a
        // span that is not a multiple of step becomes fewer, wider steps, e.g. span 4000 with step
        // 1500 gives 2 steps of 2.0.
        stepCount = (max - min) / step;
        this.progress = progress * 1.0f / 1000;
        invalidate();
    }

    /**
     * Called from the end of the snap animation, with progress in display units.
     */
    public interface OnSeekChangedListener {
        void onSeekChanged(float progress);
    }
}
