/*
 * A loading indicator of three dots in a row whose colors rotate through three states. Each onDraw
 * paints every dot in the color for its state and then advances that state, so every redraw moves
 * the pattern one step. start runs a runnable that calls invalidate and reposts itself every
 * animationDelay milliseconds while running is true. stop clears the flag, so the next run does
 * not repost. The measure methods supply a default size that fits the dots when the parent does
 * not fix one.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;

public class LoadingView extends View {
    private Paint paint;
    //各点的颜色状态，0、1、2 循环切换
    private int firstDotState = 0;
    /**
     * The starting states 0, 2 and 1 give the dots three different colors, and since each advances
     * by one per draw they stay distinct.
     */
    private int secondDotState = 2;
    private int thirdDotState = 1;
    //点的半径
    private int dotRadius = AndroidUtils.dpToPx(3.0F);
    //点的间距
    private int dotSpacing = AndroidUtils.dpToPx(12.0F);

    //切换动画时间间隔
    private long animationDelay = 250;
    private boolean running;
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                // The runnable reposts itself only while running, so after stop the pending run
                // ends at this check.
                postDelayed(animationRunnable, animationDelay);
            }
        }
    };

    public LoadingView(Context context) {
        // This constructor creates the paint too, so a view made in code can draw.
        super(context);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.loading_one));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec-aware sizes below replace whatever super.onMeasure set.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result, specMode, specSize;
        result = 0;
        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int defaultWidth = getDefaultWidth();
            // AT_MOST caps the default at the offered size: a default of 126 pixels with a limit
            // of 100 gives 100. UNSPECIFIED uses the default as is.
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(defaultWidth, specSize);
            } else {
                result = defaultWidth;
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result, specMode, specSize;
        result = 0;
        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int defaultHeight = getDefaultHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(defaultHeight, specSize);
            } else {
                result = defaultHeight;
            }
        }
        return result;
    }

    //默认宽度，三个点+两个点的间隔
    private int getDefaultWidth() {
        // With the dp defaults this is 3 * 2 * 3 + 12 * 2 = 42 dp worth of pixels, and the default
        // height is one diameter, 6 dp.
        return dotRadius * 2 * 3 + dotSpacing * 2;
    }

    private int getDefaultHeight() {
        return dotRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeftDot(canvas);
        drawCenterDot(canvas);
        drawRightDot(canvas);
    }

    private void drawLeftDot(Canvas canvas) {
        setDotColor(firstDotState);
        firstDotState = nextDotState(firstDotState);
        // Dot centers sit dotSpacing apart around the middle, so the outer dots reach 15 dp to
        // each side, inside the 42 dp default width.
        canvas.drawCircle(getWidth() / 2 - dotSpacing, getHeight() / 2, dotRadius, paint);
    }

    private void drawCenterDot(Canvas canvas) {
        setDotColor(secondDotState);
        secondDotState = nextDotState(secondDotState);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dotRadius, paint);
    }

    private void drawRightDot(Canvas canvas) {

        setDotColor(thirdDotState);
        thirdDotState = nextDotState(thirdDotState);
        canvas.drawCircle(getWidth() / 2 + dotSpacing, getHeight() / 2, dotRadius, paint);
    }

    /**
     * State 1 maps to loading_three and state 2 to loading_two; any other value leaves the paint
     * color unchanged.
     */
    private void setDotColor(int state) {
        if (state == 0) {
            paint.setColor(getResources().getColor(R.color.loading_one));
        } else if (state == 1) {
            paint.setColor(getResources().getColor(R.color.loading_three));
        } else if (state == 2) {
            paint.setColor(getResources().getColor(R.color.loading_two));
        }
    }

    public void start() {
        if (!running) {
            running = true;
            // The first run happens right away, so it invalidates at once and schedules the next
            // step.
            animationRunnable.run();
        }

    }

    public void stop() {
        running = false;
    }

    private int nextDotState(int dotState) {
        if (dotState == 0) {
            return 1;
        } else if (dotState == 1) {
            return 2;
        } else if (dotState == 2) {
            return 0;
        }
        // Any value outside 0 to 2 restarts the cycle at 0.
        return 0;
    }
}
