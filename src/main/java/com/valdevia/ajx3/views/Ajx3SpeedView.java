package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.SpeedViewProperty;
import unnamed.TrafficViewManager;

/**
 * The page view "navispeed": the current speed during navigation, registered by name with the
 * page engine (AjxInitializer.initialize). SpeedViewProperty sizes its parts; the navigation
 * session shows the camera speed and the interval (section) speed check in them.
 */
@SuppressLint("ViewConstructor")
public class Ajx3SpeedView extends RelativeLayout implements ViewExtension {
    private final SpeedViewProperty mProperty;
    private final RoundRectLayout animationLayout;
    private final RoundRectLayout mRoundRectLayout;
    private final RelativeLayout sectionParentLayout;
    private final LinearLayout sectionLayout;
    private final TextView sectionResidueDistanceText;
    private final TextView sectionResidueDistanceTip;
    private final View mCircleView;
    private final TextView mTextView;

    /**
     * Every child is made here and held in a final field, so each getter below returns a view from
     * construction onward.
     */
    public Ajx3SpeedView(IAjxContext context) {
        super(context.getNativeContext());
        Context c = context.getNativeContext();
        animationLayout = new RoundRectLayout(c);
        mRoundRectLayout = new RoundRectLayout(c);
        sectionParentLayout = new RelativeLayout(c);
        sectionLayout = new LinearLayout(c);
        sectionResidueDistanceText = new TextView(c);
        sectionResidueDistanceTip = new TextView(c);
        // A LinearLayout is horizontal by default, so the remaining distance sits left of its tip.
        sectionLayout.addView(sectionResidueDistanceText);
        sectionLayout.addView(sectionResidueDistanceTip);
        mRoundRectLayout.addView(sectionLayout);
        mCircleView = new View(c);
        mTextView = new TextView(c);
        mTextView.setGravity(android.view.Gravity.CENTER);
        // Add order is drawing order: animationLayout is at the back and mTextView is drawn over
        // everything else.
        addView(animationLayout);
        addView(sectionParentLayout);
        addView(mRoundRectLayout);
        addView(mCircleView);
        addView(mTextView);
        // The property gets this view only after every child is created and added.
        mProperty = new SpeedViewProperty(this, context);
        // the navigation session shows the camera and interval speeds in the page's speed view
        TrafficViewManager.getInstance().setSpeedView(this);
    }

    /**
     * Every ViewExtension call below is handed unchanged to mProperty, so the property decides
     * what each key does.
     */
    @Override
    public void bind(AjxDomNode node) {
        mProperty.bind(node);
    }

    @Override
    public void bindStrictly(long nodeId) {
        mProperty.bindStrictly(nodeId);
    }

    @Override
    public Object getAttribute(String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    @Override
    public float getSize(String key) {
        return mProperty.getSize(key);
    }

    @Override
    public Object getStyle(int key) {
        return mProperty.getStyle(key);
    }

    @Override
    public void setAttribute(String key, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateAttribute(key, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void setSize(String key, float value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateSize(key, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void setStyle(int key, int stateId, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateStyle(key, stateId, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    public RoundRectLayout getAnimationLayout() { return animationLayout; }

    public RoundRectLayout getmRoundRectLayout() { return mRoundRectLayout; }

    public RelativeLayout getSectionParentLayout() { return sectionParentLayout; }

    public LinearLayout getSectionLayout() { return sectionLayout; }

    public TextView getSectionResidueDistanceText() { return sectionResidueDistanceText; }

    public TextView getSectionResidueDistanceTip() { return sectionResidueDistanceTip; }

    public View getmCircleView() { return mCircleView; }

    public TextView getmTextView() { return mTextView; }

    /** A layout clipped to a rounded rectangle (round-ended when rectCircle is set). */
    public static class RoundRectLayout extends RelativeLayout {
        /**
         * Starts at 0, which gives square corners until setCornerRadius is called.
         */
        private int cornerRadius;
        private boolean rectCircle;

        public RoundRectLayout(Context context) {
            super(context);
            // Without clipping to the outline, children would still draw past the rounded corners.
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // a round-ended bar when rectCircle is set, else corners of the given radius
                    float r = rectCircle ? Math.min(view.getWidth(), view.getHeight()) / 2f : cornerRadius / 2f;
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
                }
            });
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            // Asks the outline provider again so the new radius shows without waiting for a
            // resize.
            invalidateOutline();
        }

        public void setRectCircle(boolean rectCircle) {
            // Takes precedence over cornerRadius while set, since the provider then ignores the
            // radius.
            this.rectCircle = rectCircle;
            invalidateOutline();
        }
    }
}
