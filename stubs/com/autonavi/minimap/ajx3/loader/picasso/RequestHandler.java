// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): an image request handler.
package com.autonavi.minimap.ajx3.loader.picasso;

public interface RequestHandler {
}
