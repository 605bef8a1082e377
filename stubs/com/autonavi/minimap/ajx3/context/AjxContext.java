// Stand-in for the AJX page engine: one running JS page. There is no JS runtime: the page's events
// and module instances are kept here, where the host's code and tests can read them.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AjxContext implements IAjxContext {
    private final long id;
    private final Context nativeContext;
    private final String jsPath;
    private final Object data;
    private final IJsPage jsPage;
    private final AjxDomTree domTree;
    private IAjxTimelineListener timelineListener;
    /** The script file the page failed in, or null while it runs fine. */
    public String runtimeExceptionFile;
    public final Map<String, AbstractModule> modules = new HashMap<>();
    /** The events native code sent to this page, in order. */
    public final List<EventInfo> jsEvents = new ArrayList<>();

    public AjxContext(long id, Context nativeContext, String jsPath, Object data, IJsPage jsPage, AjxDomTree domTree) {
        this.id = id;
        this.nativeContext = nativeContext;
        this.jsPath = jsPath;
        this.data = data;
        this.jsPage = jsPage;
        this.domTree = domTree;
    }

    @Override public long getId() { return id; }

    @Override public Context getNativeContext() { return nativeContext; }

    @Override public String getJsPath() { return jsPath; }

    public Object getData() { return data; }

    @Override public IJsPage getJsPage() { return jsPage; }

    @Override public AjxDomTree getDomTree() { return domTree; }

    @Override public JsContext getJsContext() { return new JsContext(domTree); }

    @Override public void setRuntimeException(String filename) { runtimeExceptionFile = filename; }

    @Override public int getPatchIndex(String bundleName) { return 0; }

    @Override
    public void invokeJsEvent(EventInfo eventInfo) {
        jsEvents.add(eventInfo);
    }

    @Override
    public void setTimelineListener(IAjxTimelineListener listener) {
        timelineListener = listener;
    }

    public IAjxTimelineListener getTimelineListener() {
        return timelineListener;
    }
}
