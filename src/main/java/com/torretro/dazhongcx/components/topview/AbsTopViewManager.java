/*
 * Base for top bars: it finds the back and title TextViews under a parent using ids that
 * subclasses supply. By default the back view calls onBackPressed on its activity. Each setter
 * does nothing when its view is missing from the layout.
 */
package com.torretro.dazhongcx.components.topview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.inf.TopViewManager;
import com.torretro.dazhongcx.utils.ViewHelper;

public abstract class AbsTopViewManager implements TopViewManager {

    private TextView backView;
    private TextView titleView;


    public AbsTopViewManager(View parent) {
        if (parent == null) {
            // A null parent fails right away rather than on the first view lookup.
            throw new NullPointerException("parent find view can not be null");
        }
        // A missing id yields null, which the null checks below tolerate. A view that is not a
        // TextView throws ClassCastException here.
        backView = (TextView) ViewHelper.findView(parent, getBackViewId());
        titleView = (TextView) ViewHelper.findView(parent, getTitleViewId());
        if (backView != null) {
            // Registers this object's onClick as the default back behavior. setBackClickListener
            // replaces it.
            backView.setOnClickListener(this);
        }
    }

    protected abstract int getBackViewId();

    protected abstract int getTitleViewId();

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        if (backView != null) {
            backView.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int resTitle) {
        if (titleView != null) {
            titleView.setText(resTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // Only this fixed id triggers back. If a subclass returns a different back id, its back
        // view gets no default action.
        if (v.getId() == R.id.default_tv_back) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            } else if (context instanceof TintContextWrapper) {
                ((Activity) ((TintContextWrapper) context).getBaseContext()).onBackPressed();
            }
        }
    }

    @Override
    public TextView getBackView() {
        return backView;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }
}
