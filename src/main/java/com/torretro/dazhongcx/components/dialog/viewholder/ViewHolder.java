/*
 * Finds views under a root view by id and caches them, then sets text, text size or visibility on
 * them. Operations silently skip a view that is missing, and the text setters also skip a view
 * that is not a TextView.
 */
package com.torretro.dazhongcx.components.dialog.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.torretro.dazhongcx.utils.ViewHelper;

public class ViewHolder implements ViewBinder {
    /**
     * Cache keyed by view id, filled lazily by findView.
     */
    private SparseArray<View> views;
    private View rootView;

    public ViewHolder() {
        this.views = new SparseArray<>();
    }

    /**
     * Changes only TextViews; any other view type is left as it is.
     */
    public ViewBinder setText2(int id, CharSequence text) {
        View view = findView(id);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
        return this;
    }

    public ViewBinder setTextRes(int id, int res) {
        View view = findView(id);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(res);
            }
        }
        return this;
    }

    public ViewBinder hide(int id) {
        View view = findView(id);
        if (view != null) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A cache miss searches under rootView and stores the result. A null result is stored too, but
     * get returns null again, so that id is searched on every call.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            // Before setRootView nothing is searched or cached, and every lookup returns null.
            if (rootView != null) {
                view = ViewHelper.findView(rootView, id);
                views.put(id, view);
            }
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller.
        return (T) view;
    }

    public ViewBinder setTextSize2(int id, float f) {
        View view = findView(id);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(f);
            }
        }
        return this;
    }

    public ViewBinder setRootView(View view) {
        rootView = view;
        return this;
    }
}
