package com.amap.sctx;

/**
 * How the navigation view shows the drive: angle (car up or north up), day/night map, zoom
 * following, traffic line, the car's point on screen and the route's look.
 */
public class SCTXNaviViewOptions {
    public enum NaviAngleMode { CAR_UP_MODE, NORTH_UP_MODE }

    public enum NaviViewMapMode { AUTO, DAY, NEIGHT }

    private NaviAngleMode naviAngleMode = NaviAngleMode.CAR_UP_MODE;
    private NaviViewMapMode naviViewMapMode = NaviViewMapMode.AUTO;
    private boolean autoChangeNaviZoom = true;
    private boolean drawTrafficLine = true;
    /**
     * 0.5, 0.5 puts the car at the centre of the view.
     */
    private float pointToCenterX = 0.5f;
    private float pointToCenterY = 0.5f;
    /**
     * Null by default; no route look is set here.
     */
    private RouteOverlayOptions routeOverlayOptions;

    /**
     * Setters store values as given, null included; a listener only hears about changes passed
     * through SCTXNaviView.setSCTXNaviViewOptions.
     */
    public void setNaviAngleMode(NaviAngleMode mode) { this.naviAngleMode = mode; }
    public NaviAngleMode getNaviAngleMode() { return naviAngleMode; }
    public void setNaviViewMapMode(NaviViewMapMode mode) { this.naviViewMapMode = mode; }
    public NaviViewMapMode getNaviViewMapMode() { return naviViewMapMode; }
    public void setAutoChangeNaviZoom(boolean auto) { this.autoChangeNaviZoom = auto; }
    public boolean isAutoChangeNaviZoom() { return autoChangeNaviZoom; }
    public void setDrawTrafficLine(boolean draw) { this.drawTrafficLine = draw; }
    public boolean isDrawTrafficLine() { return drawTrafficLine; }

    /** The car's place on screen, as fractions of the view's width and height. */
    public void setPointToCenter(float x, float y) {
        // No range check. For example, (0.5f, 0.75f) places the car at mid width, three quarters
        // of the way down.
        this.pointToCenterX = x;
        this.pointToCenterY = y;
    }

    public float getPointToCenterX() { return pointToCenterX; }
    public float getPointToCenterY() { return pointToCenterY; }
    public void setRouteOverlayOptions(RouteOverlayOptions options) { this.routeOverlayOptions = options; }
    public RouteOverlayOptions getRouteOverlayOptions() { return routeOverlayOptions; }
}
