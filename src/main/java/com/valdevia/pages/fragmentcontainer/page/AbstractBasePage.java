package com.valdevia.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AjxViewLayer;
import com.valdevia.widget.ui.AlertViewNew;

import unnamed.BasePresenter;
import unnamed.LifecycleListener;
import unnamed.Page2;
import unnamed.PageEvents;
import unnamed.PageParams;
import unnamed.ResultConverter;
import unnamed.TopPage;

/**
 * A page of the host's page container (unnamed.TopPage): a view with its presenter P, pushed with
 * PageParams; finish() takes it off the stack and hands its result to the page that launched it.
 * Lifecycle: onAttach, onCreate (set the content here), onStart, onResume, onPause, onStop,
 * onDestroy.
 */
public abstract class AbstractBasePage<P> implements Page2 {
    protected P mPresenter;
    private TopPage container;
    private Activity activity;
    private PageParams params;
    private FrameLayout rootView;
    private int resultCode;
    private PageParams resultData;

    public P createPresenter() {
        return null;
    }

    /**
     * Order matters: the root view exists before onCreate so setContentView has somewhere to put
     * the content. The presenter comes before onAttach and onCreate. onPageCreated runs last, so
     * it sees a presenter that onCreate assigned itself.
     */
    public void attach(TopPage container, Activity activity, PageParams params) {
        this.container = container;
        this.activity = activity;
        this.params = params;
        // Created only here, so setContentView, findView or the alert and layer calls before
        // attach throw NullPointerException.
        this.rootView = new FrameLayout(activity);
        mPresenter = createPresenter();
        onAttach(activity);
        onCreate(activity);
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).onPageCreated();
        }
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Context context) {
    }

    // The page's life cycle, keys and activity results reach its presenter when it listens for them.
    private LifecycleListener listener() {
        // Null when there is no presenter or it is not a LifecycleListener; the lifecycle calls
        // below then do nothing.
        return mPresenter instanceof LifecycleListener ? (LifecycleListener) mPresenter : null;
    }

    public void onStart() {
        if (listener() != null) listener().onStart();
    }

    public void onResume() {
        if (listener() != null) listener().onResume();
    }

    public void onPause() {
        if (listener() != null) listener().onPause();
    }

    public void onStop() {
        if (listener() != null) listener().onStop();
    }

    public void onDestroy() {
        if (listener() != null) listener().onDestroy();
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (listener() != null) listener().onConfigurationChanged(configuration);
    }

    /** A key the activity got while this page is on top; true when the page used it. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Without a listening presenter the key always counts as unused.
        return listener() != null && listener().onKeyDown(keyCode, event);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
    }

    /** An activity result for a request this page made. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener() != null) listener().onActivityResult(requestCode, resultCode, data);
    }

    /** The result of a page this one launched (see launch). */
    public void onResult(int requestCode, int resultCode, PageParams data) {
    }

    /** The page's enter/exit animation (1: from the bottom); the container shows pages without one. */
    public void setAnimationMode(int mode) {
        animationMode = mode;
    }

    /**
     * Defaults to 0 until setAnimationMode is called.
     */
    public int animationMode;

    public void setContentView(int layoutId) {
        // This clears everything in the root, including layers and alert views added earlier.
        rootView.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, rootView, true);
    }

    public void setContentView(View view) {
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public View getRootView() {
        return rootView;
    }

    /** The view that setContentView put in. */
    public View getContentView() {
        // This is the first child: the content stays at index 0 because layers and alerts are
        // appended after it. It is null before any content is set.
        return rootView.getChildAt(0);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Activity getActivity() {
        return activity;
    }

    public void addLayer(AjxViewLayer layer) {
        rootView.addView(layer.getView());
    }

    public void removeLayer(AjxViewLayer layer) {
        rootView.removeView(layer.getView());
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public PageParams getPageParams() {
        return params;
    }

    public TopPage getPageContainer() {
        return container;
    }

    @Override
    public void addPage(Class<?> pageClass, PageParams params) {
        container.addPage(pageClass, params);
    }

    @Override
    public void launch(Class<? extends Page2> targetPage, PageParams params, int requestCode) {
        container.push(targetPage, params, this, requestCode);
    }

    public void setPageResult(int resultCode, PageParams data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    @Override
    public void dispatchEvent(PageEvents.Event event, PageParams data) {
        // The event becomes the result code and replaces any result set earlier.
        setPageResult(ResultConverter.toInt(event), data);
    }

    @Override
    public void showAlertView(AlertViewNew alertView) {
        // Adding a view that already has a parent throws IllegalStateException, so showing an
        // alert twice leaves it where it is. The alert fills the page.
        if (alertView.getParent() == null) {
            rootView.addView(alertView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void dismissAlertView(AlertViewNew alertView) {
        // Does nothing when the alert isn't shown.
        rootView.removeView(alertView);
    }

    public int getResultCode() {
        return resultCode;
    }

    public PageParams getResultData() {
        return resultData;
    }

    @Override
    public void onBackPressed() {
        // By default back closes the page.
        finish();
    }

    @Override
    public void finish() {
        // Before attach there is no container, and finish does nothing.
        if (container != null) {
            container.remove(this);
        }
    }

    /** Starts an activity for a result; the result comes back through handleActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
