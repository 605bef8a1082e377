/*
 * A linear layout that paints a narrow horizontal gradient strip down its left edge and draws its
 * children shifted right by the strip's width. init sets up the paint and the strip width.
 * onSizeChanged sizes the strip to the full height, and dispatchDraw paints the strip before
 * drawing the children on a translated canvas.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torretro.dazhongcx.chuz.R;

public class LineLinearLayout extends LinearLayout {

    private RectF rect;
    private LinearGradient gradient;
    private Paint paint;
    private int gradientWidth;

    public LineLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public LineLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the height follows the view; the strip's width stays gradientWidth.
        rect.set(0,0, gradientWidth, h);
    }

    private void init(Context c) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClipToPadding(false);
        setClipChildren(false);

        rect = new RectF();

        gradientWidth = c.getResources().getDimensionPixelSize(R.dimen.dp_3);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateShader() {
        // The gradient is built once on the first draw and then reused; it runs from the start
        // color at x = gradientWidth to the end color at x = 0, and is clamped outside that span.
        if (gradient == null) {
            int start = getContext().getResources().getColor(R.color.new_city_list_shadow_start);
            int end = getContext().getResources().getColor(R.color.new_city_list_shadow_end);
            gradient = new LinearGradient(gradientWidth, 0, 0, 0, start, end, Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateShader();
        canvas.drawRect(rect, paint);
        canvas.save();
        // This shifts only how the children are drawn, not their layout positions; save and
        // restore keep the offset off the rest of the canvas.
        canvas.translate(gradientWidth, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
