// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the image downloader.
package com.autonavi.minimap.ajx3.loader.picasso;

public interface Downloader {
}
