/*
 * Draws a bitmap resource with a white tick stroked on top that animates into view. The drawable
 * reports the bitmap's intrinsic size. Every change of bounds, including the one the constructor
 * makes, builds the tick path, creates a one-second animator and starts it. Each animation frame
 * swaps in a dash effect with a smaller phase and invalidates, so draw shows more of the tick
 * until it is whole.
 */
package com.torretro.dazhongcx.module.pay.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torretro.dazhongcx.utils.DLog;

/**
 * 带动画的对勾
 */
public class OKTrueDrawable extends Drawable {

    private PathMeasure pathMeasure;
    private Path path;
    private ValueAnimator animator;
    private PathEffect pathEffect;
    private Paint paint;
    private BitmapDrawable image;
    private Matrix matrix;
    private boolean showPath =false;

    public OKTrueDrawable(Context context,int resId) {
        // The cast means resId must name a bitmap resource. The bitmap is drawn at the canvas
        // origin through matrix, which no code here changes from identity.
        image= (BitmapDrawable) context.getResources().getDrawable(resId);

        matrix=new Matrix();

        path=new Path();
        initPaint();

        // For a non-empty bitmap these bounds differ from the initial empty ones, so
        // onBoundsChange runs now and the path and animator exist once construction ends.
        setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //给image设置matrix
        canvas.drawBitmap(image.getBitmap(),matrix,null);
        //绘制路径
        if (showPath) {
            // showPath stays false until the first animation frame, so before that only the bitmap
            // is drawn.
            canvas.drawPath(path, paint);
        }

    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        paint=new Paint();
        // The 7 is in raw pixels and is not scaled for screen density.
        paint.setStrokeWidth(7f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 初始化路径
     */
    private void initPath(int width,int height){
        // Each x is shifted by (width-height)/2 to centre a height-sized square, and all parts use
        // integer division. With 96 for both sizes, the tick runs from (36,48) through (48,57) to
        // (64,38).
        path.moveTo((width-height)/2+height/8*3,height/2);
        //中点
        path.lineTo((width-height)/2+height/2,height/5*3);
        //终点
        path.lineTo((width-height)/2+height/3*2,height/5*2);

        // forceClosed is true, so the measured length also counts the closing segment back to the
        // start point; both the dash and the gap use this length.
        pathMeasure=new PathMeasure(path,true);

    }

    /**
     * 初始化动画
     */
    private void initAnimator(){
        animator=ValueAnimator.ofFloat(1,0);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Each frame uses a dash of length L, then a gap of L, with phase value*L. With
                // L=100 and value 0.5 the phase is 50, so only the first 50 pixels of the path are
                // stroked. At value 1 the pattern starts in the gap and nothing shows. At 0 the
                // whole path shows.
                showPath=true;
                //获取因子
                float value= (float) valueAnimator.getAnimatedValue();
                //该画笔效果为点划线，其中第一个数字为线（或实体长度），第二个为（空余的长度），设置两者相同
                //第二个参数为线的初始为值，实现动画的关键
                pathEffect=new DashPathEffect(new float[]{pathMeasure.getLength(),pathMeasure.getLength()},value*pathMeasure.getLength());
                paint.setPathEffect(pathEffect);
                //因子从1->0,间距也将从length->0
                invalidateSelf();
            }
        });
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        DLog.log("width:"+bounds.width());

        // The path is built from the bitmap's intrinsic width rather than from the new bounds, so
        // the size passed in does not move the tick.
        initPath(image.getIntrinsicWidth(),image.getIntrinsicWidth());

        initAnimator();

        // Each bounds change creates a fresh animator and starts it, so the tick reveal plays
        // again.
        startAnimation();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return image.getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    public void startAnimation(){
        // Does nothing until onBoundsChange has created the animator.
        if(animator!=null){
            animator.start();
        }
    }

    @Override
    public int getOpacity() {
        // Reported as transparent whatever the bitmap's pixels are.
        return PixelFormat.TRANSPARENT;
    }
}
