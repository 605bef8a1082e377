package com.torretro.dazhongcx.module.common;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.viewholder.ViewHolder;

/**
 * A screen that shows as an alert (title, content, cancel and confirm): subclasses fill it in
 * initViews, initValues and initListeners, in that order, and it fades in and out; once it has
 * faded out, onExitFinished closes it.
 */
public abstract class AbsAlertActivity extends BaseActivity {
    private final ViewHolder viewHolder = new ViewHolder();
    private View rootView;
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, getContentView(), null);
        setContentView(rootView);
        // The ViewHolder gets the root before the init hooks run, so subclasses can look up views
        // through getViewHolder already in initViews.
        viewHolder.setRootView(rootView);
        initViews(rootView);
        initValues(rootView);
        initListeners(rootView);
    }

    protected int getContentView() {
        return R.layout.new_layout_dialog_alert;
    }

    public void initViews(View rootView) {
    }

    public void initValues(View rootView) {
    }

    public void initListeners(View rootView) {
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    protected void speak(String text) {
        // Used by subclasses to say the alert's text aloud.
        IFlytekManager.getInstance().speakInterrupting(text);
    }

    /**
     * Not called from onCreate, so a subclass that wants the fade-in must call it. It lasts 200
     * ms, the same as the fade-out.
     */
    protected void playEnterAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        rootView.startAnimation(fadeIn);
    }

    /** Fades out, then onExitFinished; a second call while fading does nothing. */
    protected void playExitAnimation() {
        if (exiting) {
            return;
        }
        // Set before the fade starts and never reset, so the exit runs at most once per screen.
        exiting = true;
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        // Keeps the view transparent once the fade ends, so it does not flash back before finish
        // takes effect.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onExitFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(fadeOut);
    }

    /**
     * Runs when the fade-out ends. An override that does not call super or finish leaves the
     * screen open but invisible.
     */
    protected void onExitFinished() {
        finish();
    }
}
