package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.widget.AjxView;

/**
 * The host's AJX page view (an engine AjxView).
 */
public class AmapAjxView extends AjxView {

    /** A page shown in an AmapAjxView. */
    public interface AjxViewListener {
    }

    public AmapAjxView(Context context) {
        super(context);
    }
}
