/*
 * Holds the view between attachView and detachView; view is null outside that span, so presenter
 * code should check it.
 */
package com.ixdevan.module.base;

import com.ixdevan.module.base.mvp.IView;

public class BasePresenter<V extends IView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
