/*
 * Sets the spacing around items in a two-column grid. Items get an outer gap at the screen edges,
 * a shared gap between the columns, and a gap below every row except the last.
 */
package com.torretro.dazhongcx.components;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int outerSpacing;
    private int innerSpacing;
    private int rowSpacing;

    public GridItemDecoration(Context context) {
        outerSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        innerSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        rowSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Even positions form the left column. With innerSpacing at 24px, each side adds 12px, so
        // the gap between the columns totals 24px.
        if (position % 2 == 0) {
            outRect.left = outerSpacing;
            outRect.right = innerSpacing / 2;
        } else {
            outRect.left = innerSpacing / 2;
            outRect.right = outerSpacing;
        }

        int count = parent.getAdapter().getItemCount();
        // For a count of 6, positions 0–3 get rowSpacing and 4 and 5 get none. For a count of 5,
        // positions 0–3 get it and only 4 goes without.
        if (count % 2 == 0) {
            if (position < count - 2) {
                outRect.bottom = rowSpacing;
            }
        } else {
            if (position != count - 1) {
                outRect.bottom = rowSpacing;
            }
        }
    }
}
