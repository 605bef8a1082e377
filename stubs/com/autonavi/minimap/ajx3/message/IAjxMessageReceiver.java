// Stand-in for the AJX page engine (not in the tree): a native receiver of a page's module messages
// (message name, data).
package com.autonavi.minimap.ajx3.message;

public interface IAjxMessageReceiver {
    void onMessageReceive(String name, String data);
}
