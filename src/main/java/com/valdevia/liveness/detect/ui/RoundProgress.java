/*
 * Draws a circular progress ring: a full background circle with an arc on top. The arc starts at
 * the top and sweeps clockwise as progress nears max. Colors and stroke width come from XML
 * attributes when the view is built. onSizeChanged fits the radius to the view, and onDraw
 * computes the arc bounds on the first draw, then paints both shapes. setProgress triggers a
 * redraw.
 */
package com.valdevia.liveness.detect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valdevia.liveness.detect.R;

public class RoundProgress extends View {
    public int viewWidth;
    public int viewHeight;
    /**
     * This default applies only until onSizeChanged replaces it with a value taken from the view
     * size.
     */
    public float radius = 200f; // 圆半径
    public Paint bgPaint; // 背景画笔
    public Paint progressPaint; // 进度条画笔
    public int bgColor; // 背景圆环颜色
    public int progressColor; // 圆环色
    public RectF arcBounds;
    public int progress = 0; // 进度
    public int max = 100; // 最大进度
    /**
     * initPaints always overwrites this default with the roundWidth attribute, or with 5.
     */
    public float strokeWidth = 10; // 圆环宽度

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    public final void initPaints(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so every lookup falls back to its
        // default: gray, blue and a stroke of 5 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgress);
        bgColor = typedArray.getColor(R.styleable.RoundProgress_roundBgColor, Color.GRAY);
        progressColor = typedArray.getColor(R.styleable.RoundProgress_roundProgressColor, Color.BLUE);
        strokeWidth = typedArray.getDimension(R.styleable.RoundProgress_roundWidth, 5);
        typedArray.recycle();

        // 背景画笔
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc gets round caps, so its ends look rounded over the background
        // ring.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取View的宽度和高度
        viewWidth = w;
        viewHeight = h;
        // 计算半径
        radius = Math.min(viewWidth, viewHeight) / 2f - strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds are built once, on the first draw, and reused after that, so they keep the radius
        // and size from that moment. Integer math centers a square with side 2*radius. With radius
        // 140 in a 300 by 400 view, left is 10, top 60, right 290 and bottom 340.
        if (arcBounds == null) {
            arcBounds = new RectF();
            int diameter = (int) (radius * 2);
            int left = (viewWidth - diameter) / 2;
            int top = (viewHeight - diameter) / 2;
            int right = left + diameter;
            int bottom = top + diameter;
            arcBounds.set(left, top, right, bottom);
        }
        // The cast makes this a float division, so progress 25 of 100 gives 90 degrees, drawn from
        // -90, the top. A max of 0 gives infinity or NaN instead of throwing, and progress above
        // max draws a full ring.
        float sweepAngle = (float) progress / max * 360;
        // 绘制背景圆弧
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
        // 绘制进度圆弧
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw so the new sweep appears. The value is not clamped.
        invalidate();
    }

    public void setMax(int max) {
        // Unlike setProgress, this does not redraw, so the new max shows only on the next draw.
        this.max = max;
    }
}
