/*
 * Night-mode linear layout from the navigation SDK, subclassed with no added behaviour; its three
 * constructors forward context, attributes and default style attribute to the parent exactly as
 * given.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeLinearLayout;

/**
 * 昼夜分割LinearLayout（自定义）<br/>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeLinearLayout}
 */
public class NightModeAdapterLinearLayout extends NightModeLinearLayout {

    public NightModeAdapterLinearLayout(Context context) {
        super(context);
    }
    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeAdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
