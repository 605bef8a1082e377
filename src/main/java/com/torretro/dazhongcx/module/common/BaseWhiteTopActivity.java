package com.torretro.dazhongcx.module.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.components.topview.WhiteTopViewManager;
import com.torretro.dazhongcx.inf.TopViewManager;

/**
 * Screen with a top bar (back and title) over the layout of getContentView(); subclasses fill in
 * initViews (finds the views), initValues and initListeners, called in that order with the content
 * view.
 */
public abstract class BaseWhiteTopActivity extends BaseActivity {
    private View contentView;
    private TopViewManager topViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // The top bar manager and findView both search this frame, so it has to be set before
        // createTopViewManager and the init hooks run.
        contentView = findViewById(android.R.id.content);
        // The top bar is built before initViews, so subclasses can already call getTopViewManager
        // in any init hook.
        topViewManager = createTopViewManager(contentView);
        initViews(contentView);
        initValues(contentView);
        initListeners(contentView);
    }

    public abstract int getContentView();

    /**
     * Override to use another top bar; it runs once, before the init hooks.
     */
    protected TopViewManager createTopViewManager(View root) {
        return new WhiteTopViewManager(root);
    }

    public void initValues(View rootView) {
    }

    public void initViews(View rootView) {
    }

    public void initListeners(View rootView) {
    }

    public TopViewManager getTopViewManager() {
        return topViewManager;
    }

    /**
     * Sets the text of a TextView in the content and returns that view.
     */
    public TextView setViewText(int id, String text) {
        TextView view = findView(id);
        view.setText(text);
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment. An id that is not in the content gives null.
        return (T) contentView.findViewById(id);
    }
}
