package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar (A-Z and #): touching a letter reports it to the listener.
 */
public class WaveSideBarView extends View {
    public interface OnTouchLetterChangeListener {
        void onTouchLetterChange(String touchLetter);
    }

    /**
     * 27 entries; their order sets both the drawn row and the touched index.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;
    private int current = -1;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Equal rows: a 540 px tall bar gives 20 px per letter.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Baseline a quarter row above the row's bottom: the first letter sits at y 15 in 20
            // px rows.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same split as drawing: y 250 in a 540 px bar gives index 12, "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped, since touches above the bar or at its bottom edge give an index outside 0-26.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared on release, so touching the same letter again reports it again.
            current = -1;
            return true;
        }
        // Reported only when the row changes; moving within a row reports nothing.
        if (index != current) {
            current = index;
            if (listener != null) {
                listener.onTouchLetterChange(LETTERS[index]);
            }
        }
        // Always true, so the bar keeps getting the moves that follow a down.
        return true;
    }
}
