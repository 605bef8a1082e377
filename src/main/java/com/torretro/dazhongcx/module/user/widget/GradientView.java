/*
 * A two-tab header that links a pair of GradientRadioButtons and a sliding indicator to a
 * ViewPager. Page scroll events move both the indicator and the buttons' color split by the same
 * pixel offset. Page selection checks the matching button, and clicking a button switches the
 * pager to page 0 or 1. Until setViewPager is called, clicks do nothing and no page events arrive.
 */
package com.torretro.dazhongcx.module.user.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ViewHelper;

public class GradientView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;

    private GradientRadioButton balanceButton;
    private GradientRadioButton frozenButton;
    private RadioGroup typeGroup;
    private View indicator;

    public GradientView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GradientView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout and gives the two buttons mirrored color pairs, so
     * they shift colors in opposite directions as the shared offset grows.
     */
    private void initView() {
        View object = LayoutInflater.from(getContext()).inflate(R.layout.new_include_gradient_view, this, true);
        indicator = ViewHelper.findView(object, R.id.view_type);
        typeGroup = (RadioGroup) ViewHelper.findView(object, R.id.rg_type);
        balanceButton = (GradientRadioButton) ViewHelper.findView(object, R.id.rb_balance);
        frozenButton = (GradientRadioButton) ViewHelper.findView(object, R.id.rb_frozen);
        balanceButton.setCurrentColor(getResources().getColor(R.color.new_white));
        balanceButton.setNextColor(getResources().getColor(R.color.new_default_text_color));

        frozenButton.setCurrentColor(getResources().getColor(R.color.new_default_text_color));
        frozenButton.setNextColor(getResources().getColor(R.color.new_white));

        balanceButton.setOnClickListener(this);
        frozenButton.setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the layout-param change until after the current layout pass instead of
        // requesting layout from inside onSizeChanged.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
                // Indicator width is this view's width divided by the number of radio children;
                // for example, a 720px view with two buttons gives 360px.
                layoutParams.width = w / typeGroup.getChildCount();
                layoutParams.height = h;
                DLog.log("width:" + layoutParams.width);
                indicator.setLayoutParams(layoutParams);
            }
        });
    }

    public void setBalanceText(CharSequence charSequence) {
        balanceButton.setText(charSequence);
    }

    public void setFrozenText(CharSequence charSequence) {
        frozenButton.setText(charSequence);
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again is a no-op. A replaced pager loses this listener first so
        // it no longer drives the view. The argument must not be null.
        if (this.viewPager == viewPager) return;
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Frames where positionOffsetPixels is 0 are skipped; onPageScrollStateChanged places the
        // indicator once scrolling settles.
        if (positionOffsetPixels > 0) {
            DLog.log("index width:" + indicator.getWidth());
            // Maps pager scroll to indicator travel: 540px into a 1080px pager with a 360px
            // indicator gives 540 / 1080 * 360 = 180px. The 1.0f forces float division.
            float offset = positionOffsetPixels * 1.0f / (viewPager.getWidth()) * indicator.getWidth();
            indicator.setTranslationX(offset);
            balanceButton.setOffset(offset);
            frozenButton.setOffset(offset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Checking one button in the RadioGroup unchecks the other, so the checked state follows
        // the pager.
        if (position == 0) {
            balanceButton.setChecked(true);
        } else {
            frozenButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the indicator snaps to exactly 0 or one indicator width. This
        // covers the final frame, where positionOffsetPixels is 0 and onPageScrolled skipped the
        // update.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0) {
                indicator.setTranslationX(0);
            } else {
                indicator.setTranslationX(indicator.getWidth());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to its page index; any other id is ignored.
        switch (v.getId()){
            case R.id.rb_balance:
                setViewPagerItem(0);
                break;
            case R.id.rb_frozen:
                setViewPagerItem(1);
                break;
        }
    }

    private void setViewPagerItem(int item){
        // Skips the call when no pager is attached or the page is already showing. Otherwise the
        // smooth scroll drives the indicator through onPageScrolled.
        if(viewPager != null && viewPager.getCurrentItem() != item) viewPager.setCurrentItem(item,true);
    }
}
