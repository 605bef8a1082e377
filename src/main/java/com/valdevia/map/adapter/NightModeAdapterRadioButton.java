/*
 * Night-mode radio button from the navigation SDK, subclassed with no added behaviour; every
 * constructor forwards its context, attributes and default style attribute to the parent
 * unchanged.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeRadioButton;

/**
 * 昼夜分割RadioButton（自定义）<br/>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeRadioButton}
 */
public class NightModeAdapterRadioButton extends NightModeRadioButton {
    public NightModeAdapterRadioButton(Context context) {
        super(context);
    }
    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeAdapterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
