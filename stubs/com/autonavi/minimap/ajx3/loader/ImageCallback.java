// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the answer to an image load.
package com.autonavi.minimap.ajx3.loader;

public interface ImageCallback {
}
