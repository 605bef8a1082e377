package com.ixdevan.module.base.component;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The SDK's pull-to-refresh container: a SmartRefreshLayout with the SDK's defaults.
 */
public class DZRefreshLayout extends SmartRefreshLayout {

    public DZRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses the two-argument constructor, so it must stay.
     */
    public DZRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
