/*
 * Night-mode image view from the navigation SDK, subclassed without added behaviour; its three
 * constructors hand context, attributes and default style straight to the parent unchanged.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.navi.view.nightmode.NightModeImageView;

/**
 * 昼夜分割图片View（自定义）<br/>
 * 自定义pack，用于实现高德的调用
 * {@link com.amap.api.navi.view.nightmode.NightModeImageView}
 */
public class NightModeAdapterImageView extends NightModeImageView {
    public NightModeAdapterImageView(Context context) {
        super(context);
    }
    /**
     * Layout inflation uses this two-argument form, so it must stay for use in XML.
     */
    public NightModeAdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NightModeAdapterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
