/*
 * Three-step progress header that inflates three step labels and three tip labels, then shrinks,
 * lowers and shifts the labels of inactive steps. It draws two slanted separators and a bottom
 * line over the children. currentStep selects which label is full size and whose tip is visible.
 * setStep jumps there by posting property changes, while nextStep and previousStep move by one
 * step with a 300 ms AnimatorSet. The geometry comes from onSizeChanged, which derives stepSpacing
 * and segmentLength from the height and fills lineOffsets. Both the drawing code and the animators
 * read and write lineOffsets, so step changes rely on a size having been set.
 */
package com.torretro.dazhongcx.module.login.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ViewHelper;

import java.util.ArrayList;

public class StepView extends FrameLayout {

    private final String tag = "jdoe";

    /**
     * Pixel size of R.dimen.dp_15. It is used as the downward shift of inactive labels and is
     * subtracted from the height when computing stepSpacing.
     */
    private int labelOffset;
    /**
     * Horizontal shift of each separator's lower end relative to its top; the sign sets the slant
     * direction. Only indices 0 and 1 are read, for the first and second separator.
     */
    private ArrayList<Float> lineOffsets;
    private Paint linePaint;
    private final int stepSize = 30;
    /**
     * Splits the width into three columns and bounds nextStep.
     */
    private final int stepCount = 3;

    private final int lineStrokeWidth = 8;

    /**
     * Index into stepTexts and tipTexts; 0 is the first step.
     */
    private int currentStep = 0;
    /**
     * atan(1/6) is about 0.165 radians. It is used directly as a factor on pixel heights, not
     * passed to a trig function.
     */
    private float slopeAngle;

    /**
     * Horizontal shift applied to labels; inactive neighbours sit at plus or minus this value or
     * half of it.
     */
    private float stepSpacing;
    /**
     * Default magnitude of a separator's lower-end offset.
     */
    private float segmentLength;

    private float height;
    private float width;

    public StepView(Context context) {
        this(context,null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;

    private ArrayList<TextView> stepTexts;

    /**
     * Same order as stepTexts, so one index addresses a step's label and its tip.
     */
    private ArrayList<TextView> tipTexts;
    
    private void initViews() {
        tipTexts = new ArrayList<>();
        lineOffsets = new ArrayList<>();
        slopeAngle = (float) Math.atan(1f / 6f);
        labelOffset = getResources().getDimensionPixelSize(R.dimen.dp_15);
        stepTexts = new ArrayList<>();
        // Software rendering is needed for the shadow layer set on linePaint to appear on drawn
        // lines on hardware-accelerated views before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE,null);

        // attachToRoot is true, so the returned view is this FrameLayout and the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.new_include_register_step_view, this, true);

        step1Text = (TextView) ViewHelper.findView(view, R.id.tv_step1);
        step2Text = (TextView) ViewHelper.findView(view, R.id.tv_step2);
        step3Text = (TextView) ViewHelper.findView(view, R.id.tv_step3);

        tipTexts.add((TextView) ViewHelper.findView(view,R.id.tv_first_tip));
        tipTexts.add((TextView) ViewHelper.findView(view,R.id.tv_second_tip));
        tipTexts.add((TextView) ViewHelper.findView(view,R.id.tv_third_tip));

        // Starts at 1 so only the first tip is visible, matching the initial currentStep of 0.
        for (int i = 1; i < tipTexts.size(); i++) {
            tipTexts.get(i).setAlpha(0);
        }

        stepTexts.add(step1Text);
        stepTexts.add(step2Text);
        stepTexts.add(step3Text);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(0xDEDEDE);
        linePaint.setShadowLayer(2,2,5, Color.parseColor("#11000000"));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = h;
        width = w;

        // Example: height 120 and labelOffset 45 give stepSpacing ≈ 0.165 × 75 ≈ 12.4 and
        // segmentLength ≈ 0.165 × 120 ≈ 19.8.
        stepSpacing = slopeAngle * (height - labelOffset);
        segmentLength = slopeAngle * height;

        DLog.debug("大小发生变化");
        // Appends to lineOffsets; the drawing and animation code reads only the first two entries.
        for (int i = 0; i < stepCount ; i++) {
            lineOffsets.add(segmentLength);
        }

        // Initial layout for step 0: step 2 is shrunk and shifted right by stepSpacing, step 3 by
        // half of it, and step 1 with its tip moves right by half of it.
        layoutStep(this.step2Text,tipTexts.get(1),stepSpacing);

        layoutStep(this.step3Text,tipTexts.get(2),stepSpacing / 2);
        step1Text.setTranslationX(stepSpacing / 2);
        tipTexts.get(0).setTranslationX(stepSpacing / 2);

    }

    /**
     * Puts a label in its inactive look: 60% scale, moved down, shifted by translationX, with its
     * tip hidden. With the default centre pivot, scaling to 0.6 raises the bottom edge by 0.2 of
     * the height, so the extra 0.2 × height puts the shrunken bottom exactly labelOffset below the
     * full-size bottom. Example: height 50 and labelOffset 45 give translationY 55.
     */
    private void layoutStep(TextView view,TextView tipText,float translationX) {
        int textHeight = view.getMeasuredHeight();
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        float translationY = labelOffset + textHeight * 0.2f;
        view.setTranslationY(translationY);
        view.setTranslationX(translationX);

        View tipView = tipText;
        tipView.setAlpha(0);
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the separators and bottom line paint over the labels.
        super.dispatchDraw(canvas);
        drawSegment(canvas,1);
        drawSegment(canvas,2);
        drawLines(canvas);
    }

    // bottom line, interrupted at the slanted separator of the current step
    private void drawLines(Canvas canvas){
        // The line runs 4 px above the bottom edge. divider is the x where the first separator's
        // top starts, for example 296 for a width of 900.
        float start = height  - 4;
        float divider = width / stepCount - 4;
        // Step 1 leaves a gap between the lower ends of both separators. Step 0 draws from the
        // first separator's lower end to the right edge. Any other step draws from the left edge
        // to the second separator's lower end.
        if (currentStep == 1) {
            canvas.drawLine(0, start,
                    divider + lineOffsets.get(0),
                    start, linePaint);
            canvas.drawLine(2 * divider + lineOffsets.get(1), start,
                    width, start, linePaint);
        } else if (currentStep == 0){
            canvas.drawLine( divider+ lineOffsets.get(0),
                    start, width, start, linePaint);
        } else {
            canvas.drawLine(0, start, 2 * divider+ lineOffsets.get(1),
                    start, linePaint);
        }

    }


    /**
     * Draws separator index (1 or 2) from its top at x = width/3 × index − 4 down to x + offset at
     * the bottom. Example: width 900 and offset 19.8 for index 1 give a line from (296, 0) to
     * (315.8, height).
     */
    private void drawSegment(Canvas canvas,int index) {
        float offset = lineOffsets.get(index-1);
        float segmentWidth = width / stepCount *  index - 4;
        canvas.drawLine(segmentWidth, 0,
                segmentWidth + offset, height, linePaint);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas,child,drawingTime);

    }

    public void nextStep(){
        if(currentStep < stepCount - 1){
            animateToStep(currentStep + 1);
        }
    }

    public void previousStep(){
        if(currentStep > 0){
            animateToStep(currentStep - 1);
        }
    }
    /**
     * Jumps without animation. The changes are posted, so they run later on the UI thread, but
     * currentStep is updated immediately. A step equal to the current one is ignored.
     */
    public void setStep(final int step) {
        if (step != currentStep) {
            switch (step) {
                case 0:
                    //第一页
                    post(new Runnable() {
                        @Override
                        public void run() {
                            layoutStep(step2Text,tipTexts.get(1),stepSpacing);
                            layoutStep(step3Text,tipTexts.get(2),stepSpacing / 2);

                            step1Text.setScaleX(1);
                            step1Text.setScaleY(1);
                            step1Text.setTranslationX(stepSpacing / 2f);
                            step1Text.setTranslationY(0);
                            tipTexts.get(0).setTranslationX(stepSpacing / 2f);
                            tipTexts.get(0).setAlpha(1);
                            // For step 0 both separators slant right, away from the active first
                            // column.
                            lineOffsets.set(0,segmentLength);
                            lineOffsets.set(1,segmentLength);
                        }
                    });

                    break;
                case 1:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DLog.debug("转换位置");
                            layoutStep(step1Text,tipTexts.get(0),-stepSpacing / 2);
                            layoutStep(step3Text,tipTexts.get(2),stepSpacing / 2);

                            step2Text.setScaleX(1);
                            step2Text.setScaleY(1);
                            step2Text.setTranslationX(0);
                            step2Text.setTranslationY(0);
                            tipTexts.get(1).setTranslationX(0);
                            tipTexts.get(1).setAlpha(1);
                            // For step 1 the first separator slants left and the second right,
                            // opening around the middle column.
                            lineOffsets.set(0,-segmentLength);
                            lineOffsets.set(1,segmentLength);
                        }
                    });

                    break;
                case 2:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            layoutStep(step1Text,tipTexts.get(0),-stepSpacing / 2);
                            layoutStep(step2Text,tipTexts.get(1),-stepSpacing);

                            step3Text.setScaleX(1);
                            step3Text.setScaleY(1);
                            step3Text.setTranslationX(-stepSpacing / 2f);
                            step3Text.setTranslationY(0);
                            tipTexts.get(2).setTranslationX(-stepSpacing/2f);
                            tipTexts.get(2).setAlpha(1);
                            // For step 2 both separators slant left, toward the active last
                            // column.
                            lineOffsets.set(0,-segmentLength);
                            lineOffsets.set(1,-segmentLength);
                        }
                    });

                    break;
            }
            currentStep = step;
        }
    }


    /**
     * currentStep is set before the views are looked up, so textView and tipView belong to the new
     * step. Each move flips only the separator between the old and new column: 0↔1 uses separator
     * 1 and 1↔2 uses separator 2. Moving right targets −segmentLength and moving left targets
     * +segmentLength.
     */
    private void animateToStep(int index){
        int lastStep = currentStep;
        currentStep = index;
        final TextView textViewLast = stepTexts.get(lastStep);
        final TextView tipViewLast = tipTexts.get(lastStep);
        final TextView textView = stepTexts.get(currentStep);
        final TextView tipView = tipTexts.get(currentStep);


        View targetView = null;
        ObjectAnimator animator1 = null;
        ObjectAnimator animator2 = null;

        int lineIndex = 1;
        float targetLineLength = segmentLength;
        // The target X values match the setStep layouts. For example, leaving step 0 sends the
        // first label to −stepSpacing/2, as setStep case 1 does.
        switch (lastStep){
            case 2:
                targetLineLength = segmentLength;

                 animator1 = createTranslationAnimator(
                         textViewLast,tipViewLast,stepSpacing / 2);
                targetView = textView;
                 animator2 = createTranslationAnimator(
                         textView,tipView,0f);
                lineIndex = 2;
                break;
            case 1:
                if (currentStep == 0){
                    targetLineLength = segmentLength;
                    animator1 = createTranslationAnimator(
                            textViewLast,tipViewLast,stepSpacing / 2);
                    targetView = textView;
                    animator2 = createTranslationAnimator(
                            textView,tipView,0f);
                } else if (currentStep == 2){
                    targetLineLength = -segmentLength;
                    animator1 = createTranslationAnimator(
                            textViewLast,tipViewLast,-stepSpacing);
                    targetView = textView;
                    animator2 = createTranslationAnimator(
                            textView,tipView,-stepSpacing / 2);
                    lineIndex = 2;
                }
                break;
            case 0:
                targetLineLength = -segmentLength;
                 animator1 = createTranslationAnimator(
                         textViewLast,tipViewLast,-stepSpacing / 2);
                targetView = textView;
                animator2 = createTranslationAnimator(
                        textView,tipView,0);
                break;
            default:
        }

        playStepAnimation(textViewLast,textView,
                animator1,animator2,
                createLineAnimator(lineIndex,targetLineLength),
                createAlphaAnimator(lastStep,currentStep));

    }

    /**
     * Animates only translationX of the label. Each frame copies that value to the tip, so the tip
     * follows horizontally but keeps its own scale and Y.
     */
    private ObjectAnimator createTranslationAnimator(
            final TextView target,final TextView tipView,float targetX){
        ObjectAnimator animator = ObjectAnimator.ofFloat(target,
                "translationX", targetX );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tipView.setTranslationX(target.getTranslationX());
            }
        });
        return animator;
    }


    /**
     * The old label shrinks and drops using the same formula as layoutStep, and the new one
     * returns to scale 1 and Y 0. The set's 300 ms duration applies to all ten animators, so they
     * run in step.
     */
    private void playStepAnimation(TextView oldView,TextView targetView,
                                   ObjectAnimator animator1,ObjectAnimator animator2,
                                   ValueAnimator lineAnimator,ValueAnimator alphaAnimator){
        float translationY = labelOffset + oldView.getMeasuredHeight() * 0.2f;
        ObjectAnimator transLateOld = ObjectAnimator.ofFloat(oldView, "translationY", translationY);
        ObjectAnimator scaleXOld = ObjectAnimator.ofFloat(oldView, "scaleX", 0.6f);
        ObjectAnimator scaleYOld = ObjectAnimator.ofFloat(oldView, "scaleY", 0.6f);
        ObjectAnimator translateNew = ObjectAnimator.ofFloat(targetView, "translationY", 0f);
        ObjectAnimator scaleXNew = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f);
        ObjectAnimator scaleYNew = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(transLateOld, animator1,
                scaleXOld, scaleYOld,
                translateNew,animator2,
                scaleXNew,scaleYNew,
                lineAnimator,alphaAnimator);
        set.start();
    }


    /**
     * Cross-fades the tips: as the value goes from 0 to 1, the old tip's alpha falls to 0 and the
     * new tip's rises to 1.
     */
    private ValueAnimator createAlphaAnimator(int lastIndex,int currentIndex){
        final TextView lastView = tipTexts.get(lastIndex);
        final TextView currentView = tipTexts.get(currentIndex);

        ValueAnimator animator = ValueAnimator.ofFloat(0,1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                lastView.setAlpha(1-alpha);
                currentView.setAlpha(alpha);

            }
        });
        return animator;
    }

    /**
     * Starts from the separator's current stored offset and writes each frame's value back into
     * lineOffsets, where drawSegment and drawLines read it on the next draw.
     */
    private ValueAnimator createLineAnimator(final int index,float target){
        ValueAnimator animator = ValueAnimator.ofFloat(lineOffsets.get(index-1),target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                lineOffsets.set(index - 1, (Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
