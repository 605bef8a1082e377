/*
 * A radio button whose label is drawn in two colors, split at a vertical line, so the text can
 * change color progressively while a pager scrolls. setOffset moves the split and redraws. onDraw
 * then paints the text twice, with each pass clipped to one side of the split.
 */
package com.torretro.dazhongcx.module.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class GradientRadioButton extends AppCompatRadioButton {

    /**
     * Split position in pixels from the left edge: nextColor is used left of it and currentColor
     * right of it.
     */
    private float offset;

    private RectF clipRect = new RectF();

    private int nextColor;
    private int currentColor = Color.WHITE;

    public GradientRadioButton(Context context) {
        this(context,null);
    }

    public GradientRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults currentColor to the paint color from the inflated attributes; setCurrentColor
        // can replace it.
        currentColor = getPaint().getColor();
    }

    public void setOffset(float offset){
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // setTextColor updates the paint used by the following super.onDraw pass. For example,
        // offset 40 on a 100px-wide button draws nextColor over 0–40 and currentColor over 40–100.
        setTextColor(nextColor);
        clipRect.set(0,0,offset,getMeasuredHeight());
        canvas.clipRect(clipRect);
        super.onDraw(canvas);
        canvas.restore();

        canvas.save();
        setTextColor(currentColor);
        clipRect.set(offset,0,getMeasuredWidth(),getMeasuredHeight());
        canvas.clipRect(clipRect);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setNextColor(int nextColor) {
        this.nextColor = nextColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }
}
