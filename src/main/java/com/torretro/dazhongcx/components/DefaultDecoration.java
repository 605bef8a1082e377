/*
 * Draws a thin line under each on-screen row except the lowest laid-out child. The line is inset
 * at both ends by a pixel amount the caller passes in.
 */
package com.torretro.dazhongcx.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class DefaultDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private Context context;
    /**
     * Pixels cut from each end of the line, measured from the child's own left and right edges.
     */
    private int inset;


    public DefaultDecoration(Context context, int inset) {
        this.context = context;
        this.inset = inset;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.new_default_line));
        mPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_0_5));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        // Stops one short of the child count. The lowest child on screen gets no line even when
        // more adapter items follow below it.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            // Raises the line by half the stroke, e.g. 0.5px for a 1px stroke, so the whole stroke
            // sits inside the child's bottom edge.
            float y = child.getBottom() - mPaint.getStrokeWidth() / 2;
            float left = child.getLeft() + inset;
            float right = child.getRight() - inset;
            c.drawLine(left, y, right, y, mPaint);
        }
    }


}
