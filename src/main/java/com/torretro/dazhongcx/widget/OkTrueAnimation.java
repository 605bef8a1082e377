/*
 * Strokes a tick-shaped white polyline, centred in a square of side h inside the view, and reveals
 * it over one second by sliding a dash pattern along it. onSizeChanged builds the path and its
 * PathMeasure, then creates the ValueAnimator, adds it to the AnimatorSet and starts the set. Each
 * animation frame replaces the paint's DashPathEffect and invalidates. onDraw strokes the path
 * with that paint once pathReady is set.
 */
package com.torretro.dazhongcx.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class OkTrueAnimation extends View {
    private Paint paint;
    private Path path;
    private PathMeasure pathMeasure;

    private ValueAnimator drawAnimator;
    private AnimatorSet animatorSet;
    private PathEffect dashEffect;
    /**
     * Stays false until the first animation frame, so the view draws nothing before a dash effect
     * exists; drawing earlier would show the whole path at once.
     */
    private boolean pathReady = false;


    public OkTrueAnimation(Context context) {
        super(context);
        this.animatorSet = new AnimatorSet();
        this.path = new Path();
        initPaint();
    }

    public OkTrueAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animatorSet = new AnimatorSet();
        this.path = new Path();
        initPaint();
    }

    public OkTrueAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animatorSet = new AnimatorSet();
        this.path = new Path();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void prepareAnimation() {
        createAnimator();
        animatorSet.play(drawAnimator);
    }

    private void createAnimator() {
        // Runs from 1 to 0 over 1000 ms. The value scales the dash phase below, so 1 hides the
        // path and 0 shows all of it.
        drawAnimator = ValueAnimator.ofFloat(1f, 0);
        drawAnimator.setDuration(1000);
        drawAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pathReady = true;
                float animatedValue = (float) animation.getAnimatedValue();
                // Dash and gap both equal the measured length, so one stretch of the path is
                // visible and the phase slides it in. E.g. length 80 at value 0.25 gives phase 20:
                // the first 60 units are drawn and the last 20 are hidden.
                dashEffect = new DashPathEffect(new float[]{
                        pathMeasure.getLength(),
                        pathMeasure.getLength(),

                },animatedValue*pathMeasure.getLength());
                paint.setPathEffect(dashEffect);
                // Redraws so that onDraw strokes with the paint's new effect.
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path and its measure must exist before the animator starts, because every update
        // reads pathMeasure.
        buildPath(w,h);
        prepareAnimation();
        playAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            if (pathReady)
                canvas.drawPath(path, paint);
    }

    private void buildPath(int w,int h) {
        // Integer division truncates before multiplying. E.g. w 300, h 100 gives the points (136,
        // 50), (150, 60) and (166, 40): down to a low corner, then up and to the right.
        path.moveTo((w-h)/2+h/8*3, h/2);
        path.lineTo((w-h)/2+h/2, h/5*3);
        path.lineTo((w-h)/2+(h/3)*2, h/5*2);
        // Because forceClosed is true, the measured length includes a closing segment back to the
        // start, while drawPath strokes only the open polyline.
        pathMeasure = new PathMeasure(path, true);
    }


    public void playAnimation() {
        animatorSet.start();
    }

}
