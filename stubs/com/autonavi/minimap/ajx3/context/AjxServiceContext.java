// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the context of a
// background JS service (a page without a view).
package com.autonavi.minimap.ajx3.context;

public interface AjxServiceContext extends IAjxContext {
}
