// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): what measures native
// views for the page layout; the host registers its own.
package com.autonavi.minimap.ajx3.widget;

public abstract class AjxViewSizeProvider {
    private static AjxViewSizeProvider provider;

    public static void register(AjxViewSizeProvider sizeProvider) {
        provider = sizeProvider;
    }
}
