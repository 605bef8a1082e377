/*
 * A frame layout that clips its drawing to a rounded rectangle whose four corners can each have
 * their own radius. initAttributes reads the radii once into an eight-value array. onDraw rebuilds
 * the path from the measured size on every pass and clips the canvas before the frame layout
 * draws.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torretro.dazhongcx.chuz.R;

public class CornerLayout extends FrameLayout {

    private RectF rect;
    private float[] radii;
    private Path clipPath;

    public CornerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CornerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        rect = new RectF();
        // Path.addRoundRect takes an x and a y radius for each corner in pairs, so each corner
        // fills two slots with the same value.
        radii = new float[8];
        clipPath = new Path();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);
        // Index 4 is a default applied to every corner; each per-corner attribute below overrides
        // it only when that attribute is set.
        float defaultCorner = array.getDimensionPixelSize(4, 0);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = defaultCorner;
        }
        // top-left, top-right, bottom-right, bottom-left
        radii[0] = radii[1] = array.getDimensionPixelSize(0, (int) radii[0]);
        radii[2] = radii[3] = array.getDimensionPixelSize(1, (int) radii[2]);
        radii[4] = radii[5] = array.getDimensionPixelSize(3, (int) radii[4]);
        radii[6] = radii[7] = array.getDimensionPixelSize(2, (int) radii[6]);
        array.recycle();
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the measured size on each draw, so the clip follows any
        // resize.
        rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
