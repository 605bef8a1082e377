package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.SafeUrlProperty;
import unnamed.UrlReplacer;

/**
 * The page view "mini-program web view", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows (SafeUrlProperty).
 */
@SuppressLint("ViewConstructor")
public class Ajx3WebView extends WebView implements ViewExtension {
    private final IAjxContext mAjxContext;
    private final SafeUrlProperty mProperty;
    /** The URLs loaded under a replaced domain, each with the URL the page gave. */
    private final UrlReplacer webViewCache = new UrlReplacer();

    public Ajx3WebView(IAjxContext context) {
        super(context.getNativeContext());
        // Kept so that events can be sent back to the page's script later.
        mAjxContext = context;
        mProperty = new SafeUrlProperty(this, context);
    }

    /**
     * Returns the cache itself, not a copy, so entries callers add are seen through this view.
     */
    public UrlReplacer getWebViewCache() {
        return webViewCache;
    }

    /** Tells the page's script that the URL was refused (its onerror). */
    public void invokeJsError() {
        // The event is addressed by the node id mProperty holds, so it goes to the node this view
        // is bound to.
        mAjxContext.invokeJsEvent(new EventInfo.Builder().setNodeId(mProperty.getNodeId()).setEventName("onerror").build());
    }

    /**
     * Every ViewExtension call below is handed unchanged to SafeUrlProperty.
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
}
