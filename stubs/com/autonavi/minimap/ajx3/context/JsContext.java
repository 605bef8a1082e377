// Stand-in for the AJX page engine: the JS runtime side of a page. A node snapshot is the page's
// view bound to that node id, drawn into a bitmap (null when the page has no such node).
package com.autonavi.minimap.ajx3.context;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.autonavi.minimap.ajx3.dom.AjxDomTree;

public class JsContext {
    private final AjxDomTree domTree;

    public JsContext(AjxDomTree domTree) {
        this.domTree = domTree;
    }

    public Bitmap snapShotFromNodeID(String nodeId) {
        View view;
        try {
            view = domTree == null ? null : domTree.findViewByNodeId(Long.parseLong(nodeId));
        } catch (NumberFormatException e) {
            return null;
        }
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
