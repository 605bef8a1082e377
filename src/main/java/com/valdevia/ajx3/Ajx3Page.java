package com.valdevia.ajx3;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.lifecycle.component.ComponentAjxPage;

import unnamed.PageParams;

/**
 * A page of the AJX engine: the url in its params ("url", with "jsData") runs in an AmapAjxView.
 */
public class Ajx3Page extends ComponentAjxPage {
    private AmapAjxView ajxView;
    private final String webUuid = java.util.UUID.randomUUID().toString();
    private boolean intercepted;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ajxView = new AmapAjxView(context);
        ajxView.setJsPage(this);
        setContentView(ajxView);
        PageParams params = getPageParams();
        ajxView.load(getPageUrl(), params == null ? null : params.getObject("jsData"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ajxView != null) {
            ajxView.destroy();
        }
    }

    /** Tells the page's JS that the start screen has gone. */
    public void onSplashDismissed() {
        if (ajxView != null && ajxView.getAjxContext() != null) {
            ajxView.getAjxContext().invokeJsEvent(new EventInfo.Builder().setEventName("splashDismissed").build());
        }
    }

    public AmapAjxView getAjxView() {
        return ajxView;
    }

    @Override
    public String getPageUrl() {
        PageParams params = getPageParams();
        return params == null ? null : params.getString("url");
    }

    /** While intercepted (an H5 in the page asked for it), back is left to the page's script. */
    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    /** The id of the page's web content, handed to its H5 scripts. */
    public String getWebUuid() {
        return webUuid;
    }

    @Override
    public void onBackPressed() {
        if (!intercepted) {
            super.onBackPressed();
        }
    }
}
