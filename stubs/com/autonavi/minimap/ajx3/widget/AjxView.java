// Stand-in for the AJX page engine: the view a JS page renders into. With no renderer here, a
// loaded page shows as an empty view; views registered by name are made for it on request.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

public class AjxView extends FrameLayout {
    private AjxContext ajxContext;
    private IJsPage jsPage;

    public AjxView(Context context) {
        super(context);
    }

    public void setJsPage(IJsPage jsPage) {
        this.jsPage = jsPage;
    }

    /** Runs the page at this url with this data (a JSON string or object). */
    public void load(String url, Object data) {
        destroy();
        ajxContext = Ajx.getInstance().createContext(getContext(), url, data, jsPage, new AjxDomTree(this));
        if (ajxContext.getTimelineListener() == null && jsPage instanceof com.autonavi.minimap.ajx3.context.IAjxTimelineListener) {
            ajxContext.setTimelineListener((com.autonavi.minimap.ajx3.context.IAjxTimelineListener) jsPage);
        }
    }

    /** Makes the view that the page's JS names (see Ajx.registerView) and adds it here. */
    public View addNativeView(String tag) {
        View view = Ajx.getInstance().createView(ajxContext, tag);
        addView(view);
        return view;
    }

    public IAjxContext getAjxContext() {
        return ajxContext;
    }

    public String getUrl() {
        return ajxContext == null ? null : ajxContext.getJsPath();
    }

    public void destroy() {
        if (ajxContext != null) {
            Ajx.getInstance().destroyContext(ajxContext);
            ajxContext = null;
            removeAllViews();
        }
    }
}
