package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "enlarged crossing image", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3ZoomInIntersectionView extends ImageView {

    /**
     * Also shown by getmCustomCrossWayView, which returns this same view.
     */
    public Ajx3ZoomInIntersectionView(IAjxContext context) {
        super(context.getNativeContext());
    }

    /** The view that shows the crossing image: this view itself. */
    public Ajx3ZoomInIntersectionView getmCustomCrossWayView() {
        return this;
    }

    /** Shows the real (photo) image of the crossing ahead. */
    public void setRealBitmapInCrossWayView(com.amap.api.navi.model.AMapNaviCross cross) {
        // A null crossing clears the image instead of throwing.
        setImageBitmap(cross == null ? null : cross.getBitmap());
    }

    /** Shows the drawn (model) image of the crossing ahead. */
    public void setModeBitmapInCrossWayView(android.graphics.Bitmap bitmap) {
        // The same ImageView shows both kinds, so the last setter called wins; null clears it.
        setImageBitmap(bitmap);
    }
}
