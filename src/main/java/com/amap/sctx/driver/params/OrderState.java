/*
 * Bundles the per-order navigation and progress state as public mutable fields with starting
 * defaults and no methods, so callers read and write the fields directly. Only the fields marked
 * volatile carry the Java guarantee that a write on one thread is seen by reads on other threads.
 * The rest need outside coordination when threads share them.
 */
package com.amap.sctx.driver.params;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.tsapielement.TsapiElement;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.core.waypoint.WaypointItem;

import java.util.ArrayList;
import java.util.List;

public class OrderState {
    public String orderId;
    public int orderType;
    public String orderExtra;
    /**
     * Least time in ms between two logged navigation info updates.
     */
    public long naviInfoLogInterval = 5000;
    public OrderProperty orderProperty;
    public Poi startPoi;
    public Poi endPoi;
    public StyledWayPoint startWaypoint;
    public StyledWayPoint endWaypoint;
    public LatLng currentLocation;
    public long startTime;
    public long lastPositionTime;
    public int routeIndex = 0;
    public int nextIndex = 0;
    public LatLng lastLocation = null;
    public boolean routeReady = false;
    public boolean arrived = false;
    public long lastAlertTime = 0;
    public boolean navigating = false;
    public boolean paused = false;
    public int alertDistance = 10000;
    public long elapsedTime = 0;
    public long lastRecalcTime = 0;
    public long deadline = 0;
    public long timeOffset = 0;
    public int retryCount = 0;
    public volatile boolean cancelled = false;
    public boolean pickedUp = false;
    public boolean autoReroute = true;
    public int maxRetry = 10;
    public int speedLevel = 1;
    public int errorCode = 0;
    public boolean dirty = false;
    public boolean notified = false;
    public boolean started = false;
    public boolean finished = false;
    public boolean failed = false;
    public boolean enabled = true;
    public boolean verified = false;
    /**
     * Starts as an empty list rather than null, so callers can add to it without a null check.
     */
    public List<WaypointItem> intersections = new ArrayList<>();
    /**
     * Null until assigned, so readers must check it before use.
     */
    public TsapiElement tsapiElement = null;
    public boolean active = true;
    public volatile boolean locked = false;
    public volatile boolean syncing = false;
    public volatile String sessionId = null;
    public volatile boolean connected = false;
    public volatile boolean ready = false;
    public volatile boolean confirmed = false;
    public volatile boolean reported = false;
    public volatile String statusText = null;
    public volatile int progress = 0;
    public volatile boolean priority = false;
    public volatile int inited = 0;
    public boolean inited_flag = false;
}
