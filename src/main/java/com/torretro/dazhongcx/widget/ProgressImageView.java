/*
 * An ImageView that draws its image clipped to a rounded rectangle, darkens the band above a
 * progress line with a translucent mask, and strokes a border on top. Progress runs from 0 to 100.
 * progressTop holds the mask's bottom edge in pixels, which is (100 - progress) percent of the
 * height. setProgress moves that edge up for each increase and redraws only the band that changed;
 * a decrease, or a call to jumpToProgress, recomputes the edge and redraws everything.
 */
package com.torretro.dazhongcx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torretro.dazhongcx.chuz.R;

/**
 * 带有进度的自定义ImageView。带边框。带圆角
 */
@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView {

    private Paint borderPaint;
    private Paint maskPaint;
    private PorterDuffXfermode xfermode;

    /**
     * -1 means no progress has been set; only values from 0 to 100 draw a mask.
     */
    private int progress = -1;
    /**
     * Mask height in pixels from the top. It is -1 until onDraw or jumpToProgress computes it.
     */
    private float progressTop = -1;
    private Bitmap progressBitmap;
    private Rect srcRect = new Rect();
    private RectF clipRect;
    private Path clipPath;
    /**
     * These are placeholder radii; initPaints overwrites all eight with a dimension value.
     */
    private float[] cornerRadii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_0_5));
        borderPaint.setColor(getContext().getResources().getColor(R.color.new_default_line));

        // SRC_ATOP keeps the mask only where the image has already drawn pixels, so transparent
        // areas stay uncovered.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int cornerRadius = getContext().getResources().getDimensionPixelOffset(com.chad.library.R.dimen.dp_4);
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = cornerRadius;
        }
        maskPaint.setColor(Color.parseColor("#99000000"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);
    }

    @SuppressLint("WrongCall")
    private void drawProgress(Canvas canvas) {
        // The mask bitmap from the previous pass is freed before a new one is made for this pass.
        if (progressBitmap != null && !progressBitmap.isRecycled()) {
            progressBitmap.recycle();
            progressBitmap = null;
        }
        // -1 means not yet set; the mask then starts out covering the part not yet done.
        if (progressTop == -1){
            // E.g. height 200 and progress 30 give 0.7 * 200 = 140, so the top 140 pixels are
            // masked.
            progressTop = (100 - Math.max(progress, 0)) * 1f / 100 * getHeight();
        }
        // Built once from the size at the first draw; later size changes keep this clip and this
        // border rectangle.
        if (clipPath == null) {
            clipPath = new Path();
            clipRect = new RectF(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
        // A zero mask height, or progress outside 0 to 100, draws no mask; createBitmap rejects a
        // height of zero.
        if ((int) progressTop > 0 && progress >= 0 && progress <= 100) {
            progressBitmap = Bitmap.createBitmap(getWidth(), (int) progressTop, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(progressBitmap);
            maskCanvas.drawRect(0, 0, getWidth(), (int) progressTop, maskPaint);
            srcRect.set(0, 0, getWidth(), (int) progressTop);
            maskPaint.setXfermode(xfermode);

            canvas.drawBitmap(progressBitmap, null, srcRect, maskPaint);
            // Cleared so that the next pass fills the mask bitmap with plain paint.
            maskPaint.setXfermode(null);
        }
        // The border is stroked after the clip, using the first corner radius for both axes.
        canvas.drawRoundRect(clipRect, cornerRadii[0], cornerRadii[0], borderPaint);
    }

    public void setProgress(int progress) {
        if (progress > this.progress) {
            // Moves the mask edge up by the share of height gained; from -1 it counts from 0. E.g.
            // height 200 and progress going from 30 to 50 give an offset of 40, the top moves from
            // 140 to 100, and only rows 100 to 140 are invalidated.
            float offSet = (progress - Math.max(this.progress, 0)) * 1f / 100 * getHeight();
            int oldProgressTop = (int) progressTop;
            // While unset, progressTop stays -1 and onDraw derives it from progress.
            if (progressTop != -1) {
                progressTop -= offSet;
            }
            this.progress = progress;
            invalidate(0, (int) progressTop, getWidth(), oldProgressTop);
        } else if (progress < this.progress) {
            // A lower value recomputes the edge from scratch and redraws the whole view.
            jumpToProgress(progress);
        }
    }

    public void jumpToProgress(int targetProgress) {
        //一次性跳到某进度
        this.progress = targetProgress;
        progressTop = (100 - this.progress) * 1f / 100 * getHeight();
        invalidate();
    }
}
