package com.valdevia.widget.webview;

import android.content.Context;

import com.valdevia.webivew.widget.AmapWebView;

/** The web view of a web page (BrowserTab): an AmapWebView whose H5 escapes open as new tabs. */
public class MultiTabWebView extends AmapWebView {
    public MultiTabWebView(Context context) {
        // All construction is AmapWebView's; this class adds no behaviour of its own.
        super(context);
    }
}
