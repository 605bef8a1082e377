// Stand-in for the AJX page engine: keeps what the page's JS set on a native view (attributes,
// sizes, styles) and its node; a subclass acts on the attributes it knows (updateAttribute).
package com.autonavi.minimap.ajx3.widget.property;

import android.graphics.Canvas;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;

import java.util.HashMap;
import java.util.Map;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, Float> sizes = new HashMap<>();
    private final Map<Integer, Object> styles = new HashMap<>();
    private long nodeId = -1;

    public BaseProperty(T view, IAjxContext context) {
        mView = view;
        mAjxContext = context;
    }

    public void bind(AjxDomNode node) {
        nodeId = node.getId();
    }

    public void bindStrictly(long id) {
        nodeId = id;
    }

    /** The JS node of the view: the bound one, else the page's id for the view. */
    public long getNodeId() {
        return nodeId != -1 ? nodeId : mAjxContext.getDomTree().getNodeId(mView);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public float getSize(String key) {
        Float size = sizes.get(key);
        return size == null ? 0f : size;
    }

    public Object getStyle(int key) {
        return styles.get(key);
    }

    public void onDraw(Canvas canvas) {
    }

    public void updateAttribute(String key, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        updateAttribute(key, value);
    }

    /** An attribute the subclass does not handle is kept. */
    public void updateAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void updateSize(String key, float value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        sizes.put(key, value);
    }

    public void updateStyle(int key, int stateId, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        styles.put(key, value);
    }

    public void updateDiffProperty() {
    }
}
