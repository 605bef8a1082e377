/*
 * Night-mode text view from the navigation SDK, subclassed with no added behaviour; its three
 * constructors pass context, attributes and default style straight through to the parent.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeTextView;

/**
 * 昼夜分割TextView（自定义）<br/>
 * <p>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeTextView}
 */
public class NightModeAdapterTextView extends NightModeTextView {
    public NightModeAdapterTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeAdapterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
