// Stand-in for the AJX page engine: one running JS page.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

public interface IAjxContext {
    long getId();

    Context getNativeContext();

    String getJsPath();

    IJsPage getJsPage();

    AjxDomTree getDomTree();

    void invokeJsEvent(EventInfo eventInfo);

    void setTimelineListener(IAjxTimelineListener listener);

    JsContext getJsContext();

    /** Marks the page as failed in this script file. */
    void setRuntimeException(String filename);

    /** Which patch of this bundle the page runs on (0: the base bundle). */
    int getPatchIndex(String bundleName);
}
