/*
 * A ViewGroup that stacks its children upward from its bottom edge, each centred horizontally,
 * with the last child at the very bottom. onMeasure measures children from the layout's own specs
 * and takes the spec sizes as its size, not the children's total. onLayout then walks the children
 * in reverse, keeping a running offset of the height used so far.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearBottomLayout extends ViewGroup {

    public LinearBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor turns off child clipping, so children can draw outside their own
        // bounds.
        setClipChildren(false);
    }

    public LinearBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public LinearBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public LinearBottomLayout(Context context) {
        super(context);
        setClipChildren(false);
    }


    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof LinearBottomLayout.BottomLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new LinearBottomLayout.BottomLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Params copied from a plain ViewGroup.LayoutParams keep width and height but start with
        // zero margins.
        return new LinearBottomLayout.BottomLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BottomLayoutParams(getContext(), attrs);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int offsetY = 0;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            // addView converts params that fail checkLayoutParams through generateLayoutParams, so
            // the cast holds for children added that way.
            BottomLayoutParams bottomParams = (BottomLayoutParams) childView.getLayoutParams();

            // Left and right margins are ignored; each child is centred on the layout's width.
            int left = (r - l - childView.getMeasuredWidth()) / 2;
            int right = left +childView.getMeasuredWidth();
            int bottom = getMeasuredHeight() - offsetY - bottomParams.bottomMargin;
            int top = bottom - childView.getMeasuredHeight();
            // Example: height 1000, last child 100 tall with bottomMargin 20 and topMargin 10
            // gives bottom 980, top 880 and offsetY 130; a next child 50 tall with no margins then
            // gets bottom 870 and top 820.
            offsetY = offsetY + childView.getMeasuredHeight() + bottomParams.bottomMargin + bottomParams.topMargin;

            childView.layout(left, top, right, bottom);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // measureChildren passes the parent specs on without subtracting margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);


        //父布局
        int layoutWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int layoutHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The size comes from the spec alone, so under an UNSPECIFIED spec it may be 0 whatever
        // the children need.
        setMeasuredDimension(resolveSizeAndState(layoutWidthSize, widthMeasureSpec, 0),
                (resolveSizeAndState(layoutHeightSize, heightMeasureSpec, 0)));


    }


    public static class BottomLayoutParams extends ViewGroup.MarginLayoutParams {

        public BottomLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BottomLayoutParams(int width, int height) {
            super(width, height);
        }

        public BottomLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
