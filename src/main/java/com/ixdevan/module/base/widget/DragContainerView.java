/*
 * RelativeLayout that lets the user drag one child, the view with id dragViewId, inside its own
 * bounds. Touch handling is delegated to a DZViewDragHelper: onInterceptTouchEvent lets it decide
 * whether to take over a gesture, and onTouchEvent feeds it the events that follow. The inner
 * callback allows only that child to be captured and clamps every proposed position to the
 * container.
 */
package com.ixdevan.module.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevan.R;
import com.ixdevan.module.base.component.DZViewDragHelper;

/**
 * 可拖拽子视图的容器
 */
public class DragContainerView extends RelativeLayout {
    //控制子view的拖拽并对子view位置的重新排列
    private DZViewDragHelper dragHelper;
    //被Helper拖动的视图
    private View dragView;
    /**
     * 构造器
     */
    public DragContainerView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the drag helper is created
        // whichever constructor is used.
        this(context, null);
    }

    /**
     * 构造器
     */
    public DragContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造器
     */
    public DragContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化
        initDragHelper();
    }

    /**
     * 初始化拖拽帮助器
     */
    private void initDragHelper() {
        // Created during construction, before inflation, so the helper exists before any touch
        // event arrives.
        dragHelper = DZViewDragHelper.create(this, 1.0f, new ViewDragCallback());
    }

    /**
     * 完成视图充气后，自动回调
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取可拖动的子视图
        dragView = findViewById(R.id.dragViewId);
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //按下或取消时重置拖拽状态
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            // Cancelling on DOWN clears any capture left over from an earlier gesture before the
            // helper sees the new one.
            dragHelper.cancel();
        }
        //由拖拽帮助器决定是否拦截
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    /**
     * 触摸屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸布局，实现拖动视图
        return dragHelper.processTouchEvent(event);
    }

    /**
     * 拖拽回调：决定可拖动的视图及其位置范围
     */
    private class ViewDragCallback extends DZViewDragHelper.Callback {

        /**
         * 返回此视图在父容器中的垂直拖动范围
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            //父垂直范围
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        /**
         * 返回此视图在父容器中的水平拖动范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            //父水平范围
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        /**
         * 是否可以捕获指定的子视图
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //如果为空，返回false
            if (dragView == null) {
                return false;
            }
            //拖动视图如果等于了子视图，返回true,否则返回false
            return child == dragView;
        }

        /**
         * @param child 被拖动的子视图
         * @param left  子视图新的左边位置
         * @param dx    子视图水平方向新位置与老位置的差值
         * @return 限制在容器内的左边位置
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            //不能超出左边的padding
            if (getPaddingLeft() > left) {
                // Example: with paddingLeft 16, width 400 and child width 100, left 10 becomes 16,
                // left 350 becomes 300, and left 120 is kept. The right limit does not subtract
                // paddingRight.
                return getPaddingLeft();
            } else {
                //不能超出右边界
                if (getWidth() - child.getWidth() < left) {
                    return getWidth() - child.getWidth();
                } else {
                    return left;
                }
            }
        }

        /**
         * @param child 被拖动的子视图
         * @param top   子视图新的上边位置
         * @param dy    子视图垂直方向新位置与老位置的差值
         * @return 限制在容器内的上边位置
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //不能超出上边的padding
            if (getPaddingTop() > top) {
                // Same rule vertically: with paddingTop 0, height 800 and child height 200, top -5
                // becomes 0 and top 650 becomes 600. paddingBottom is not subtracted.
                return getPaddingTop();
            } else {
                //不能超出下边界
                if (getHeight() - child.getHeight() < top) {
                    return getHeight() - child.getHeight();
                } else {
                    return top;
                }
            }
        }
    }
}
