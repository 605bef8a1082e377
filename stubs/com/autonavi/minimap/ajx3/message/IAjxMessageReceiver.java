// Stand-in for the AJX page engine (not in the tree): what hears the messages pages post to native code.
package com.autonavi.minimap.ajx3.message;

public interface IAjxMessageReceiver {
    void onMessageReceive(String name, String data);
}
