/*
 * Night-mode plain view from the navigation SDK, subclassed with no added behaviour; the three
 * constructors forward context, attributes and default style to the parent.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeView;

/**
 * 昼夜分割View（自定义）<br/>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeView}
 */
public class NightModeAdapterView extends NightModeView {
    public NightModeAdapterView(Context context) {
        super(context);
    }
    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
