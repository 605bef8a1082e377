package com.amap.sctx.core.routeinfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.location.LocationInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the driver's fixes against the current route: the car position, the track driven on
 * this route (the last 100 fixes), where on the route the car is and what is left of it
 * (straight-line legs at the route's average speed).
 */
public class RouteInfoRecorder {
    /**
     * One shared instance; its state is guarded by this object's monitor.
     */
    private static final RouteInfoRecorder INSTANCE = new RouteInfoRecorder();
    /**
     * Measured to the nearest route point, not to the line between points.
     */
    private static final double ON_ROUTE_METRES = 50;
    /**
     * Once over this count, the oldest fix is dropped.
     */
    private static final int MAX_TRACK = 100;

    private final List<LocationInfo2> track = new ArrayList<>();
    private final List<List<LatLng>> segments = new ArrayList<>();
    private long pathId;
    private int routeTime;
    private AMapLocation last;
    private SCTXRelayOrderInfo relayOrderInfo;

    public static RouteInfoRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the route: its points split into segments at the stops (way points), its id and its
     * time in seconds.
     */
    public synchronized void setRoute(long pathId, List<LatLng> points, List<LatLng> stops, int timeSeconds) {
        this.pathId = pathId;
        this.routeTime = timeSeconds;
        segments.clear();
        // A new route clears the track, so earlier fixes are not reported with it.
        track.clear();
        List<LatLng> current = new ArrayList<>();
        for (LatLng p : points) {
            current.add(p);
            // Stops are matched by exact LatLng equality. A stop ends one segment and starts the
            // next: A,S,B with stop S gives [A,S] and [S,B]. A stop as the first point does not
            // split.
            if (stops != null && stops.contains(p) && current.size() > 1) {
                segments.add(current);
                current = new ArrayList<>();
                current.add(p);
            }
        }
        // A single trailing point adds no segment, so a one-point route has no segments.
        if (current.size() > 1) {
            segments.add(current);
        }
    }

    public synchronized void setRelayOrderInfo(SCTXRelayOrderInfo info) {
        relayOrderInfo = info;
    }

    /** Drops route, track and position (end of an order). */
    public synchronized void reset() {
        segments.clear();
        track.clear();
        pathId = 0;
        last = null;
        relayOrderInfo = null;
    }

    public synchronized void addLocation(AMapLocation location) {
        // Every fix replaces the last one, with no filtering by accuracy.
        last = location;
        LocationInfo2 info = new LocationInfo2();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.setAltitude(location.getAltitude());
        info.setBearing(location.getBearing());
        info.setSpeed(location.getSpeed());
        info.setLocationType(location.getLocationType());
        info.setTime(location.getTime());
        track.add(info);
        if (track.size() > MAX_TRACK) {
            track.remove(0);
        }
    }

    /** The current state. */
    public static RouteInfo getCurrent() {
        return INSTANCE.snapshot();
    }

    public static RouteInfo peek() {
        return INSTANCE.snapshot();
    }

    private synchronized RouteInfo snapshot() {
        RouteInfo info = new RouteInfo();
        info.pathId = pathId;
        info.relayOrderInfo = relayOrderInfo;
        // The list is copied; the points in it are the same objects.
        info.trackPoints = new ArrayList<>(track);
        for (List<LatLng> s : segments) {
            info.routeSegments.add(new RouteSegment(s));
        }
        if (last == null) {
            return info;
        }
        LatLng car = new LatLng(last.getLatitude(), last.getLongitude());
        info.carPosition = car;
        info.bearing = last.getBearing();
        info.locationTime = last.getTime();
        info.locationSource = last.getProvider();
        // With a fix but no route, onRoute stays false and routeStatus stays 0.
        if (segments.isEmpty()) {
            return info;
        }
        // nearest route point
        double best = Double.MAX_VALUE;
        // On a tie the first point is kept, so a stop shared by two segments goes to the earlier
        // one.
        for (int s = 0; s < segments.size(); s++) {
            List<LatLng> seg = segments.get(s);
            for (int p = 0; p < seg.size(); p++) {
                double d = distance(car, seg.get(p));
                if (d < best) {
                    best = d;
                    info.segmentIndex = s;
                    info.pointIndex = p;
                }
            }
        }
        // Within 50 m of the nearest point gives status 1; anything farther gives status 2.
        info.onRoute = best <= ON_ROUTE_METRES;
        info.routeStatus = info.onRoute ? 1 : 2;
        // Runs from the car straight to each point after the nearest one, then point to point. A
        // shared stop adds 0 between segments.
        double remaining = 0;
        double total = 0;
        LatLng from = car;
        for (int s = 0; s < segments.size(); s++) {
            List<LatLng> seg = segments.get(s);
            for (int p = 1; p < seg.size(); p++) {
                total += distance(seg.get(p - 1), seg.get(p));
            }
            for (int p = 0; p < seg.size(); p++) {
                if (s > info.segmentIndex || (s == info.segmentIndex && p > info.pointIndex)) {
                    remaining += distance(from, seg.get(p));
                    from = seg.get(p);
                }
            }
        }
        info.remainingDistance = (int) Math.round(remaining);
        // Scales the route time by the share left. For example, a 1200 s route over 6000 m with
        // 1500 m left gives 300 s.
        info.remainingTime = total <= 0 ? 0 : (int) Math.round(routeTime * remaining / total);
        return info;
    }

    /** The last fix as a LocationInfo (no position before any fix). */
    public static LocationInfo getLocation() {
        AMapLocation l = INSTANCE.last;
        if (l == null) {
            return new LocationInfo(null, 0, 0, 0, 0);
        }
        LocationInfo info = new LocationInfo(new LatLng(l.getLatitude(), l.getLongitude()), l.getAltitude(),
                l.getAccuracy(), l.getBearing(), l.getSpeed());
        // peek takes the lock and redoes the whole nearest-point search.
        info.matchNaviPath = peek().isOnRoute();
        return info;
    }

    /** The start of the route, used when there is no fix yet. */
    public static LocationInfo getFallbackLocation() {
        synchronized (INSTANCE) {
            // The first point of the first segment; null without a route.
            LatLng start = INSTANCE.segments.isEmpty() ? null : INSTANCE.segments.get(0).get(0);
            return new LocationInfo(start, 0, 0, 0, 0);
        }
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Uses an Earth radius of 6371000 m. min(1, …) keeps asin in its domain when rounding
        // pushes h above 1.
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
