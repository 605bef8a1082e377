// Stand-in for the AJX page engine: the views of a JS page, each with its node id.
package com.autonavi.minimap.ajx3.dom;

import android.view.View;

import java.util.IdentityHashMap;
import java.util.Map;

public class AjxDomTree {
    private final View rootView;
    private final Map<View, Long> nodeIds = new IdentityHashMap<>();

    public AjxDomTree(View rootView) {
        this.rootView = rootView;
    }

    public <T extends View> T getRootView() {
        @SuppressWarnings("unchecked") T root = (T) rootView;
        return root;
    }

    /** The view bound to this node id, or null. */
    public View findViewByNodeId(long id) {
        for (Map.Entry<View, Long> e : nodeIds.entrySet()) {
            if (e.getValue() == id) {
                return e.getKey();
            }
        }
        return null;
    }

    public long getNodeId(View view) {
        Long id = nodeIds.get(view);
        if (id == null) {
            id = (long) (nodeIds.size() + 1);
            nodeIds.put(view, id);
        }
        return id;
    }
}
