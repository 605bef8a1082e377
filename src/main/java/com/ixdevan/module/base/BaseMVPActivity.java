package com.ixdevan.module.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdevan.module.base.mvp.IView;

/**
 * Activity with a presenter: created by initPresenter (createPresenter by default) before the
 * subclass's onCreate body, attached when the activity is its view, detached in onDestroy.
 */
public abstract class BaseMVPActivity extends FragmentActivity {
    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set after super.onCreate. A subclass can use it in its own onCreate
        // once super has returned.
        presenter = initPresenter();
        // A null presenter, or an activity that is not an IView, leaves the presenter unattached.
        if (presenter != null && this instanceof IView) {
            presenter.attachView((IView) this);
        }
    }

    public android.content.Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, while the activity is still whole.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
