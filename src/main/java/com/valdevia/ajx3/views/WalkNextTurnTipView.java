/*
 * A FrameLayout widget for the ajx DOM holding a single ImageView for the walking next-turn tip,
 * which getmNextTurnTipView returns. All attribute, size and style calls, node binding and extra
 * drawing go to NextTurnTipProperty. On page destroy it clears the observers of the instance
 * returned by WalkNaviController.getInstance().
 */
package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.NextTurnTipProperty;
import unnamed.WalkNaviController;

/**
 * 步行下一转向提示view
 */
@SuppressLint("ViewConstructor")
public class WalkNextTurnTipView extends FrameLayout implements ViewExtension, IPageLifeCircleView {

    /**
     * Created in initView and never replaced, so the getter returns the same ImageView for the
     * life of this view.
     */
    private ImageView mNextTurnTipView;
    private final IAjxContext mIAjxContext;
    private final NextTurnTipProperty mProperty;


    public WalkNextTurnTipView(IAjxContext callBack) {
        super(callBack.getNativeContext());
        mIAjxContext = callBack;
        // initView runs before the property is built, so getmNextTurnTipView already returns the
        // image when NextTurnTipProperty is constructed.
        initView();
        mProperty = new NextTurnTipProperty(this, callBack);
    }

    private void initView() {
        // The view first sizes to its content; a parent or the property may replace these params
        // later.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNextTurnTipView = new ImageView(mIAjxContext.getNativeContext());
        addView(mNextTurnTipView);
    }

    @Override
    public void bind(AjxDomNode ajxNode) {
        mProperty.bind(ajxNode);
    }

    @Override
    public void bindStrictly(long nodeId) {
        mProperty.bindStrictly(nodeId);
    }

    @Override
    public Object getAttribute(String name) {
        return mProperty.getAttribute(name);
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
    public Object getStyle(int styleType) {
        return mProperty.getStyle(styleType);
    }

    /**
     * The stop, resume and new-intent hooks do nothing for this view.
     */
    @Override
    public void onNewIntent() {

    }

    @Override
    public void onPageResume(boolean isFinishing) {

    }

    @Override
    public void onPageStop(boolean isFinishing) {

    }

    @Override
    public void onPageDestroy() {
        // Acts on the instance returned by WalkNaviController.getInstance(), not on state held by
        // this view.
        WalkNaviController.getInstance().clearObservers();
    }

    @Override
    public void setAttribute(String key, Object val, boolean update, boolean asyn, boolean updateProp, boolean isOpen) {
        mProperty.updateAttribute(key, val, update, asyn, updateProp, isOpen);
    }

    @Override
    public void setSize(String key, float val, boolean updateUI, boolean asyn, boolean update, boolean isOpen) {
        mProperty.updateSize(key, val, updateUI, asyn, update, isOpen);
    }

    @Override
    public void setStyle(int op, int value, Object type, boolean updateUI, boolean asyn, boolean update, boolean isOpen) {
        mProperty.updateStyle(op, value, type, updateUI, asyn, update, isOpen);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The property draws after the FrameLayout's own drawing; a ViewGroup only calls onDraw
        // when it has a background or willNotDraw is off.
        mProperty.onDraw(canvas);
    }

    public ImageView getmNextTurnTipView() {
        return mNextTurnTipView;
    }
}
