package com.valdevia.widget.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import unnamed.AlertClickListener;
import unnamed.AlertController;

/**
 * An alert shown as a view over a page (Page2.showAlertView): title, message and buttons filled by
 * AlertController from the view_alert_new layout. Back cancels it through its cancel listener.
 */
public class AlertViewNew extends FrameLayout {
    private final AlertController controller;
    private AlertClickListener cancelListener;

    public AlertViewNew(Context context) {
        super(context);
        controller = new AlertController(context, this);
        // Focusable in touch mode, so requestFocus in show succeeds and back keys reach
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }

    public void show() {
        requestFocus();
        controller.playEntranceAnimation();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a cancel listener, back is consumed on both down and up, but fires only on up, so
        // one press cancels once. Without a listener, back passes on as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // -1 is the "which" value for a cancel.
                cancelListener.onClick(this, -1);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final AlertController.Builder params;
        private AlertClickListener cancelListener;

        public Builder(Context context) {
            params = new AlertController.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /** The alert's main button. */
        public Builder setButton(CharSequence text, AlertClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setCancelListener(AlertClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public AlertViewNew build() {
            AlertViewNew view = new AlertViewNew(params.context);
            // Parameters go into the controller before installContent builds the content from
            // them.
            params.apply(view.controller);
            view.controller.installContent();
            // The cancel listener stays on the view, not the controller; dispatchKeyEvent reads
            // it.
            view.cancelListener = cancelListener;
            return view;
        }
    }
}
