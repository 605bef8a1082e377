/*
 * Draws a scan line image that slides down a strip of the view, between a top and a bottom offset,
 * over an optional mask. onSizeChanged records the size, and onDraw reshapes the strip, draws the
 * line at its current position and starts the animator if none is running. Each animator tick
 * moves the line and invalidates the strip, which leads to another draw. stopScanAnimation halts
 * the animator, and the next draw starts a new one.
 */
package com.valdevia.multiscan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.ScanConfig;

public final class ViewfinderView extends View {

    public final Paint maskPaint;
    public final Paint bitmapPaint;

    public ScanConfig scanConfig;

    /**
     * Created in onSizeChanged and reshaped by every onDraw, so a size must be set before the
     * first draw.
     */
    public Rect frame;

    /**
     * Top edge of the scan line in view pixels, written by the animator.
     */
    public int scanLinePosition = 0;

    public int viewWidth = 0;

    public int viewHeight = 0;

    public int topOffset = 0;

    public int bottomOffset = 0;

    public ValueAnimator animator;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }


    /**
     * 停止扫描动画
     */
    public void stopScanAnimation() {

        if (animator == null) return;

        // Listeners go first so cancel and end cannot push a last position update; nulling lets
        // startScanAnimation build a fresh animator.
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator.end();
        animator = null;
    }


    public final void drawScanLine(Canvas canvas) {
        Resources r = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(r, R.drawable.pic_scan);

        // 计算缩放比例
        float scaleWidth = (float) viewWidth / bitmap.getWidth();
        // Height divided by itself gives 1, so only the width is stretched, to viewWidth.
        float scaleHeight = (float) bitmap.getHeight() / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Zero because the scaled line already spans the full view width.
        int left = 0;
        int top = scanLinePosition;
        canvas.drawBitmap(resizeBitmap, left, top, bitmapPaint);

    }

    /**
     * The strip follows new offsets on the next draw, but the animation range stays fixed until
     * the animator is recreated.
     */
    public void setOffsets(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }


    /**
     * 开始扫描动画
     */
    public void startScanAnimation() {

        // onDraw calls this on every draw, so this guard keeps a single animator.
        if (animator != null) return;

        // Example: height 2000 with offsets 200 and 300 moves the line from 200 to 1700 every 3
        // seconds, then restarts at 200.
        animator = ValueAnimator.ofInt(topOffset, viewHeight - bottomOffset);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanLinePosition = (int) animation.getAnimatedValue();
                try {
                    // postInvalidate works off the UI thread and redraws only the strip; if frame
                    // is not set yet the exception falls back to invalidating the whole view.
                    ViewfinderView.this.postInvalidate(frame.left, frame.top, frame.right, frame.bottom);
                } catch (Exception e) {
                    ViewfinderView.this.postInvalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {

        frame.top = topOffset;
        frame.bottom = viewHeight - bottomOffset;
        frame.left = 0;
        frame.right = viewWidth;

        if (scanConfig != null) {
            if (scanConfig.isMaskVisible()) {
                maskPaint.setColor(Color.TRANSPARENT);
                canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
            }
        }

        // Before the first animator tick the line sits at the top of the strip.
        if (scanLinePosition <= 0) {
            scanLinePosition = frame.top;
        }

        drawScanLine(canvas);
        startScanAnimation();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Covers the whole view; onDraw narrows it to the strip between the offsets.
        frame = new Rect(0, 0, w, h);
    }

}
