/*
 * Draws a thin divider under list rows, on top of the RecyclerView's children. No divider goes
 * under the adapter's final item, or under a row whose next on-screen row shows its time view.
 */
package com.torretro.dazhongcx.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class AccountDetailItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int strokeWidth;
    private int horizontalMargin;
    private int headerHeight;

    /**
     * Line thickness, colour and side margins come from dimension and colour resources, so they
     * follow the screen density.
     */
    public AccountDetailItemDecoration(Context context) {
        paint.setAntiAlias(true);
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_0_5);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(context.getResources().getColor(R.color.new_default_line));
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The adapter's last item gets no divider, wherever it sits on screen.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // The lowest child on screen has no following child to check. It always gets a divider
            // unless it is the adapter's last item.
            if (i < count - 1) {
                View timeView = parent.getChildAt(i + 1).findViewById(R.id.tv_item_time);
                if (timeView != null && timeView.getVisibility() == View.VISIBLE) {
                    continue;
                }
            }
            // strokeWidth / 2 is integer division. A 1px stroke gives an offset of 0, and a 3px
            // stroke lifts the line by 1px.
            float y = child.getBottom() - strokeWidth / 2;
            c.drawLine(horizontalMargin, y, child.getWidth() - horizontalMargin, y, paint);
        }

    }
}
