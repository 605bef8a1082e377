// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): what a page asks an image load for.
package com.autonavi.minimap.ajx3.image;

public class PictureParams {
    public String url;
}
