// Stand-in for the AJX page engine: the native page that hosts a JS page.
package com.autonavi.minimap.ajx3.context;

public interface IJsPage {
}
