// Stand-in for the AJX page engine: base of the native modules; one instance per page context.
package com.autonavi.minimap.ajx3.modules;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public abstract class AbstractModule {
    private final IAjxContext context;

    public AbstractModule(IAjxContext context) {
        this.context = context;
    }

    public IAjxContext getContext() {
        return context;
    }

    public Context getNativeContext() {
        return context.getNativeContext();
    }

    public void onModuleDestroy() {
    }
}
