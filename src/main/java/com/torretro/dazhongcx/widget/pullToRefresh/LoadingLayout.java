package com.torretro.dazhongcx.widget.pullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view: one line with the state's label and one with the
 * last-updated label. Hidden while nothing is pulled.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final TextView labelText;
    private final TextView updatedText;
    /**
     * Defaults until changed through the ILoadingLayout setters.
     */
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private CharSequence releaseLabel = "Release to refresh";

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp above and below: 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        labelText = new TextView(context);
        updatedText = new TextView(context);
        // Hidden until a non-empty last-updated label is set.
        updatedText.setVisibility(GONE);
        addView(labelText);
        addView(updatedText);
        // Hidden at start, so it takes no space until a pull or refresh shows it.
        setVisibility(GONE);
    }

    void pulling() {
        show(pullLabel);
    }

    void releaseToRefresh() {
        show(releaseLabel);
    }

    void refreshing() {
        show(refreshingLabel);
    }

    void reset() {
        // GONE gives the space back; the label text is kept.
        setVisibility(GONE);
    }

    CharSequence getLabel() {
        return labelText.getText();
    }

    /**
     * Labels are read at each state change, so a label set during a pull shows from the next
     * change.
     */
    private void show(CharSequence label) {
        labelText.setText(label);
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        updatedText.setText(label);
        updatedText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Only stored; the visible text changes at the next pulling, release or refreshing call.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
