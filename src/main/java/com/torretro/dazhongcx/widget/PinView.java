/*
 * An EditText that draws its own fixed number of input slots: an underline for each slot, the hint
 * when the field is empty, each entered character centred in its slot, and a blinking vertical
 * cursor. Attributes set the slot count, colours, spacing and line width, and a length filter caps
 * input at the slot count. Selection, the action mode, context-menu actions and long press are all
 * blocked, and taps only take focus, so input can only be appended or deleted at the end. Every
 * onDraw posts a runnable that schedules another redraw 500 ms later, and each draw flips the
 * cursor's visibility, which makes it blink.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.DLog;

public class PinView extends AppCompatEditText implements ActionMode.Callback, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
    /**
     * Used when the layout sets no pin count. The length filter and all slot maths depend on
     * pinCount.
     */
    private final int defaultPinCount = 4;
    /**
     * Default spacing, which getDimensionPixelSize takes as a raw pixel value.
     */
    private final int defaultPinSpacing = 8;

    //下划线属性
    private int lineWidth;
    private int pinCount;
    //type绘制
    private Paint linePaint;
    private Paint cursorPaint;
    private int normalLineColor;
    private int focusLineColor;
    //pin间距
    private int pinSpacing;
    /**
     * Flipped on every drawCursor call while the view has focus, which produces the blink.
     */
    private boolean cursorVisible = true;
    private int cursorColor;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
        // Hides the platform cursor and blocks selection, so only the cursor drawn in drawCursor
        // shows.
        setCursorVisible(false);
        setTextIsSelectable(false);
        setLongClickable(false);
        setCustomSelectionActionModeCallback(this);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private void readAttributes(AttributeSet attrs) {
        int defaultNormalLineColor = getContext().getResources().getColor(R.color.new_default_grey);
        //开启软件渲染关闭硬件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // Values are read by index within the PinView styleable, so these indices must follow the
        // order in which its attributes are declared.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PinView);

        pinCount = typedArray.getInt(0, defaultPinCount);
        normalLineColor = typedArray.getColor(1, defaultNormalLineColor);
        focusLineColor = typedArray.getColor(2, defaultNormalLineColor);
        pinSpacing = typedArray.getDimensionPixelSize(3, defaultPinSpacing);
        // Underline stroke width, 2 px by default; the cursor uses the same width.
        lineWidth = typedArray.getDimensionPixelSize(4, 2);

        cursorColor = typedArray.getColor(5, getContext().getResources().getColor(R.color.color_primary_1));
        //        限制输入字符数量
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinCount)});
        typedArray.recycle();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(normalLineColor);
        linePaint.setStrokeWidth(lineWidth);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(lineWidth);

        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false stops the selection action mode from starting, so no copy or paste bar
        // appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: underlines first, then the hint or the digits over them, then the cursor
        // on top. Posting cursorBlinker keeps a redraw arriving about every 500 ms.
        drawUnderlines(canvas);
        drawHint(canvas);
        drawDigits(canvas);
        drawCursor(canvas);
        post(cursorBlinker);
    }

    private void drawDigits(Canvas canvas) {
        Editable text = getText();
        if (text == null || text.length() == 0)
            return;

        // Slot width is the content width minus the gaps between slots, split evenly. E.g. width
        // 400, no padding, 4 pins and spacing 8 give (400 - 24) / 4 = 94.
        float pinWidthWithoutPadding = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - (pinCount - 1) * pinSpacing;
        float width = pinWidthWithoutPadding / pinCount;

        TextPaint paint = getPaint();
        // The shared TextPaint is recoloured on every pass because drawHint sets it to the hint
        // colour.
        paint.setColor(getCurrentTextColor());
        float charWidth;

        for (int i = 0; i < text.length(); i++) {
            // Slot i starts at i * (width + spacing); with the numbers above, slot 2 starts at
            // 204. The glyph is centred inside the slot.
            float startX = i * width + pinSpacing * i;
            charWidth = paint.measureText(text, i, i + 1);
            // The baseline is lifted by the descent and the bottom padding so that descenders stay
            // inside the view.
            canvas.drawText(text, i, i + 1,
                    startX + ((width - charWidth) / 2),
                    getMeasuredHeight()
                            - (paint.descent() - paint.baselineShift)
                            - getPaddingBottom(), paint);
        }
    }

    private void drawUnderlines(Canvas canvas) {
        float pinWidthWithoutPadding = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - (pinCount - 1) * pinSpacing;
        float width = pinWidthWithoutPadding / pinCount;


        int textLength = getText().length();
        for (int i = 0; i < pinCount; i++) {
            float startX = i * width + pinSpacing * i;
            // Highlights the slot the next digit goes into, and once every pin is filled the last
            // slot stays highlighted. E.g. with 4 pins, "12" lights slot 2 and "1234" lights slot
            // 3.
            if ((textLength == i || (textLength == pinCount && i == pinCount - 1)) && isFocused()) {
                linePaint.setColor(focusLineColor);
            } else {
                linePaint.setColor(normalLineColor);
            }
            // 画下划线
            canvas.drawLine(startX,
                    getMeasuredHeight() - lineWidth / 2,
                    startX + width,
                    getMeasuredHeight() - lineWidth / 2, linePaint);
        }
    }

    private void drawCursor(Canvas canvas) {
        // Returning before the toggle below means the cursor state only flips while the view has
        // focus.
        if (!hasFocus()) {
            return;
        }

        if (cursorVisible) {
//            画当前输入的光标,在输入完成后，光标定位最后一个字母末尾处
            int currentTextLength = getText().length();
            // When all pins are filled, the cursor stays in the last slot instead of moving past
            // it.
            if (currentTextLength == pinCount) {
                currentTextLength--;
            }
            float pinWidthWithoutPadding = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - (pinCount - 1) * pinSpacing;
            float width = pinWidthWithoutPadding / pinCount;

            DLog.log("width:" + width);

            // Centres the cursor stroke in its slot. E.g. width 94, spacing 8, stroke 2 and one
            // digit entered give x = 102 + 47 - 1 = 148.
            float startX = currentTextLength * (width + pinSpacing) + width / 2 - cursorPaint.getStrokeWidth() / 2;
//            如果完成数字输入，则光标精准定位最后一个字符后尾部
            if (getText().length() == pinCount) {
                // Shifts the cursor right by the measured width of one character, taken over the
                // one-character range that ends at the decremented length.
                int lastCharIndex = currentTextLength - 1;
                float lastCharWidth = getPaint().measureText(getText().toString(), lastCharIndex, currentTextLength);
                DLog.log("last char width:" + lastCharWidth);
                startX += lastCharWidth;
                DLog.log("start is :" + startX);
            }

            cursorPaint.setColor(cursorColor);

            canvas.drawLine(startX, getPaddingTop(), startX, getMeasuredHeight() - getPaddingBottom(), cursorPaint);
        }

        // Every focused draw pass inverts visibility, so any redraw, not only the blinker's,
        // advances the blink.
        cursorVisible = !cursorVisible;
    }

    //提示文本只在整个PinView被清空之后显示。
    private void drawHint(Canvas canvas) {
        Editable text = getText();
        if (text != null && text.length() > 0)
            return;

        CharSequence hint = getHint();
        if (hint == null || hint.length() == 0)
            return;

        TextPaint paint = getPaint();
        float charWidth = paint.measureText(getHint().toString());
        paint.setColor(getCurrentHintTextColor());
        // Drawn from x = 0 on the same baseline as the digits, without regard to the slot layout.
        canvas.drawText(getHint().toString(), 0,
                getMeasuredHeight()
                        - (paint.descent() - paint.baselineShift)
                        - getPaddingBottom(), paint);
    }

    private Runnable cursorBlinker = new Runnable() {
        @Override
        public void run() {
            // Clearing pending messages first keeps at most one scheduled redraw, since every
            // onDraw posts this runnable again.
            blinkHandler.removeCallbacksAndMessages(null);
            blinkHandler.sendEmptyMessageDelayed(0, 500);
        }
    };
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the view. Each message only triggers a redraw, and that redraw re-posts the blinker.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    @Override
    public void onClick(View v) {
        // A tap only takes focus; onFocusChange then moves the caret to the end.
        this.requestFocus();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Consumes every context-menu action without running it, so cut, copy and paste do
        // nothing.
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consuming the long press keeps TextView from starting text selection.
        return true;
    }

    public boolean isComplete() {
        // True only when exactly pinCount characters are present; the length filter blocks any
        // more.
        return getText().length() == pinCount;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Keeps the caret at the end, so new digits are appended and deleting removes the last
            // digit.
            setSelection(this.getText().length());
        }
    }
}
