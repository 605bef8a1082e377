package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * How the order's route is drawn: the start, end, car and way point icons, the textures per
 * traffic state and for the passed trace, the map margins around the route and whether the
 * passed trace and the way points show.
 */
public class RouteOverlayOptions {
    /**
     * The passed trace is off unless asked for, while way points show by default.
     */
    private boolean drawPassedTrace = false;
    private BitmapDescriptor startPointIcon;
    private BitmapDescriptor endPointIcon;
    private BitmapDescriptor carIcon;
    private BitmapDescriptor normalWayPointDescriptor;
    private boolean wayPointVisible = true;
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    /**
     * One texture per state name. Setting a state again replaces its texture, and passing null
     * stores null.
     */
    private final Map<String, BitmapDescriptor> textures = new HashMap<>();

    /**
     * Builder-style: each setter returns this so calls chain.
     */
    public RouteOverlayOptions drawPassedTrace(boolean draw) {
        this.drawPassedTrace = draw;
        return this;
    }

    public boolean isDrawPassedTrace() {
        return drawPassedTrace;
    }

    public RouteOverlayOptions startPointIcon(BitmapDescriptor icon) {
        this.startPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor icon) {
        this.endPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions carIcon(BitmapDescriptor icon) {
        this.carIcon = icon;
        return this;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    /** The pick-up way points take the start icon. */
    public BitmapDescriptor getStartWayPointDescriptor() {
        // Also used for the order's start marker.
        return startPointIcon;
    }

    /** The drop-off way points take the end icon. */
    public BitmapDescriptor getEndWayPointDescriptor() {
        // Also used for the order's end marker.
        return endPointIcon;
    }

    public void setNormalWayPointDescriptor(BitmapDescriptor descriptor) {
        this.normalWayPointDescriptor = descriptor;
    }

    public BitmapDescriptor getNormalWayPointDescriptor() {
        return normalWayPointDescriptor;
    }

    public void setWayPointVisible(boolean visible) {
        this.wayPointVisible = visible;
    }

    public boolean isWayPointVisible() {
        return wayPointVisible;
    }

    /** Way point icons hang from their bottom centre. */
    public float getWayPointAnchorX() {
        // An anchor of 0.5, 1.0 puts the icon's bottom middle on the point.
        return 0.5f;
    }

    public float getWayPointAnchorY() {
        return 1.0f;
    }

    /**
     * Parameter order: top, bottom, left, right. This differs from DriverRouteManager.setBounds.
     */
    public RouteOverlayOptions margin(int top, int bottom, int left, int right) {
        this.marginTop = top;
        this.marginBottom = bottom;
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public int getMarginTop() { return marginTop; }
    public int getMarginBottom() { return marginBottom; }
    public int getMarginLeft() { return marginLeft; }
    public int getMarginRight() { return marginRight; }

    public RouteOverlayOptions defaultRouteRes(BitmapDescriptor res) { return texture("default", res); }
    public RouteOverlayOptions smoothTrafficRes(BitmapDescriptor res) { return texture("smooth", res); }
    public RouteOverlayOptions slowTrafficRes(BitmapDescriptor res) { return texture("slow", res); }
    public RouteOverlayOptions jamTrafficRes(BitmapDescriptor res) { return texture("jam", res); }
    public RouteOverlayOptions veryJamTrafficRes(BitmapDescriptor res) { return texture("veryJam", res); }
    public RouteOverlayOptions unknownTrafficRes(BitmapDescriptor res) { return texture("unknown", res); }
    public RouteOverlayOptions passedTraceRes(BitmapDescriptor res) { return texture("passed", res); }

    /** Texture of a route state: default, smooth, slow, jam, veryJam, unknown or passed. */
    public BitmapDescriptor getTexture(String state) {
        // Null for a state never set.
        return textures.get(state);
    }

    private RouteOverlayOptions texture(String state, BitmapDescriptor res) {
        textures.put(state, res);
        return this;
    }
}
