/*
 * Night-mode check box from the navigation SDK, subclassed without added behaviour; each
 * constructor passes its arguments straight to the parent so it can be placed wherever the parent
 * is used.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeCheckBox;

/**
 * 昼夜分割CheckBox（自定义）<br/>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeCheckBox}
 */
public class NightModeAdapterCheckBox extends NightModeCheckBox {
    public NightModeAdapterCheckBox(Context context) {
        super(context);
    }
    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeAdapterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
