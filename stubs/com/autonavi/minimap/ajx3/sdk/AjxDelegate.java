// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the engine's start.
// It reports the engine ready at once (there is no
// JS runtime to wait for).
package com.autonavi.minimap.ajx3.sdk;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

public class AjxDelegate {
    private static final AjxDelegate INSTANCE = new AjxDelegate();

    public static AjxDelegate getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AjxFileInfo fileInfo, IAjxDelegateListener listener) {
        listener.onEngineInitialized(0);
    }
}
