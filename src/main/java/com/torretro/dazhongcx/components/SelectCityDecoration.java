/*
 * Makes room for and paints section headers in a city list. getItemOffsets reserves
 * sectionHeaderHeight above each item that the SelectCityAdapter marks as a section start. onDraw
 * fills that band with a top line and the section letter, then adds bottom dividers. Both rely on
 * the adapter being a SelectCityAdapter. With any other adapter no header space is reserved or
 * drawn, and every row except the adapter's last gets a bottom divider.
 */
package com.torretro.dazhongcx.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.torretro.dazhongcx.adapter.SelectCityAdapter;
import com.torretro.dazhongcx.chuz.R;

public class SelectCityDecoration extends RecyclerView.ItemDecoration {


    private int sectionHeaderHeight;
    private Paint linePaint;
    private Paint textPaint;
    private float textBaseline;

    public SelectCityDecoration(Context context) {

        Resources resources = context.getResources();

        sectionHeaderHeight = resources.getDimensionPixelSize(R.dimen.dp_38);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.dp_0_5));
        linePaint.setColor(resources.getColor(R.color.new_default_line));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(resources.getColor(R.color.new_default_text_color));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources.getDisplayMetrics()));

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // With band height h and text height H, the baseline sits (h − H)/2 plus the descent above
        // the child's top, which puts the text roughly mid-band. For example, h=76, H=38 and
        // descent 8 give 27.
        textBaseline = (sectionHeaderHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 + fontMetrics.descent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && adapter instanceof SelectCityAdapter) {
            SelectCityAdapter cityAdapter = (SelectCityAdapter) adapter;
            if (cityAdapter != null && cityAdapter.isSectionStart(parent.getChildAdapterPosition(view))) {
                // This offset creates the empty band that onDraw paints the header into.
                outRect.top = sectionHeaderHeight;
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the children. The header band lies outside every child, so nothing
        // covers the text.
        super.onDraw(c, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        SelectCityAdapter cityAdapter = null;
        if (adapter != null && adapter instanceof SelectCityAdapter) {
            cityAdapter = (SelectCityAdapter) adapter;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            if (cityAdapter != null && cityAdapter.isSectionStart(childAdapterPosition)) {
                // The line runs along the child's top edge within its horizontal padding, between
                // the band and the section's first row.
                c.drawLine(child.getLeft() + child.getPaddingLeft(), child.getTop(),
                        child.getRight() - child.getPaddingRight(), child.getTop(), linePaint);
                String text = cityAdapter.getSectionLetter(childAdapterPosition);
                // x is the child's left padding alone. y places the baseline textBaseline pixels
                // above the child's top.
                c.drawText(text, child.getPaddingLeft(), child.getTop() - textBaseline, textPaint);
            }
            // The adapter's last item never gets a bottom divider.
            if (childAdapterPosition == adapter.getItemCount() - 1) {
                continue;
            }
            if (cityAdapter != null) {
                // With a SelectCityAdapter, only items of view type 1 get a bottom divider.
                if (cityAdapter.getItemViewType(childAdapterPosition) == 1) {
                    c.drawLine(child.getLeft() + child.getPaddingLeft(), child.getBottom(),
                            child.getRight() - child.getPaddingRight(), child.getBottom(), linePaint);
                }
            } else {
                c.drawLine(child.getLeft() + child.getPaddingLeft(), child.getBottom(),
                        child.getRight() - child.getPaddingRight(), child.getBottom(), linePaint);
            }
        }
    }
}
