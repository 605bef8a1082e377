// Stand-in for the AJX page engine: a JS function handed to a native module.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    Object callback(Object... args);
}
