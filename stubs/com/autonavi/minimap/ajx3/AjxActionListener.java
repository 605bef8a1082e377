// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): what hears the action
// messages (type and JSON text) that pages send to native code.
package com.autonavi.minimap.ajx3;

public interface AjxActionListener {
    void dispatchMessage(String type, String message);
}
