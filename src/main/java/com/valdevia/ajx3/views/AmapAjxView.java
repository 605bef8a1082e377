package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's AJX page view (an engine AjxView).
 */
public class AmapAjxView extends AjxView {

    /** A page shown in an AmapAjxView. */
    public interface AjxViewListener {
    }

    /** Told when the page's context is made and when the page has loaded. */
    public interface AjxLifeCircleListener {
        void onAjxContextCreated(IAjxContext context);

        void onLoadResult(Object result, String url);
    }

    /** Told when the page is shown (true) or hidden (false). */
    public interface OnPageSwitchListener {
        void onPageSwitch(boolean shown);
    }

    /** Told when the page asks to go back (the page view and its url). */
    public interface BackCallBack {
        void onBack(Object ajxBaseView, String bmUrl);
    }

    private final List<OnPageSwitchListener> pageSwitchListeners = new ArrayList<>();
    private AjxLifeCircleListener lifeCircleListener;
    private BackCallBack backCallBack;

    public AmapAjxView(Context context) {
        super(context);
    }

    /**
     * Duplicates are kept, so a listener added twice is told twice.
     */
    public void addOnPageSwitchListener(OnPageSwitchListener listener) {
        pageSwitchListeners.add(listener);
    }

    public void setBackCallBack(BackCallBack callBack) {
        backCallBack = callBack;
    }

    /**
     * Only one lifecycle listener is held; setting another replaces the first.
     */
    public void setAjxLifeCircleListener(AjxLifeCircleListener listener) {
        lifeCircleListener = listener;
    }

    /** Runs the page at this url with this data, sized width x height; tag names the opener. */
    public void load(String url, Object data, Object extra, String tag, int width, int height, Object options) {
        // The listener is told right after load returns, on the same thread, and always with a
        // null result.
        load(url, data);
        if (lifeCircleListener != null) {
            lifeCircleListener.onAjxContextCreated(getAjxContext());
            lifeCircleListener.onLoadResult(null, url);
        }
    }

    public void pageShow(boolean resumed, Object data) {
        // Listeners are told in the order they were added.
        for (OnPageSwitchListener listener : pageSwitchListeners) {
            listener.onPageSwitch(true);
        }
    }

    public void pageHide(boolean paused) {
        for (OnPageSwitchListener listener : pageSwitchListeners) {
            listener.onPageSwitch(false);
        }
    }

    /** Where a page opened from this one hands its result back: this page view. */
    public AmapAjxView getAjxFragmentResultExecutor() {
        return this;
    }

    public void onDestroy() {
        // Hands over to the engine view's own teardown.
        destroy();
    }
}
