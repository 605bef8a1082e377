package com.ixdevan.module.base.mvp;

import android.content.Context;

/**
 * MVP view: the presenter reaches the screen's context through it.
 */
public interface IView {
    /**
     * BaseMVPActivity meets this through its own getContext, which returns the activity.
     */
    Context getContext();
}
