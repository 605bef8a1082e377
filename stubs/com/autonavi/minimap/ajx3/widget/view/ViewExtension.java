// Stand-in for the AJX page engine: a native view whose attributes, sizes and styles the page's JS sets.
package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public interface ViewExtension {
    void bind(AjxDomNode node);

    void bindStrictly(long nodeId);

    Object getAttribute(String key);

    BaseProperty getProperty();

    float getSize(String key);

    Object getStyle(int key);

    void setAttribute(String key, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow);

    void setSize(String key, float value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow);

    void setStyle(int key, int stateId, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow);

    void updateDiffProperty();
}
