/*
 * Marker view type that adds nothing to IView, for views that need no extra methods.
 */
package com.ixdevan.module.base;

import com.ixdevan.module.base.mvp.IView;

public interface BaseView extends IView {

}
