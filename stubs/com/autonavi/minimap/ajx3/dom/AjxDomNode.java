// Stand-in for the AJX page engine: the JS node a native view is bound to.
package com.autonavi.minimap.ajx3.dom;

public class AjxDomNode {
    private final long id;

    public AjxDomNode(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
