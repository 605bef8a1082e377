package com.amap.sctx;

/**
 * How the order's route is drawn.
 */
public class RouteOverlayOptions {
    private boolean drawPassedTrace = false;

    public RouteOverlayOptions drawPassedTrace(boolean draw) {
        this.drawPassedTrace = draw;
        return this;
    }

    public boolean isDrawPassedTrace() {
        return drawPassedTrace;
    }
}
