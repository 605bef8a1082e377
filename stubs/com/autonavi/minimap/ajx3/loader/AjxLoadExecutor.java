// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the image load executor.
package com.autonavi.minimap.ajx3.loader;

public interface AjxLoadExecutor {
}
