package com.amap.sctx.trace;

import java.util.ArrayList;
import java.util.List;

/**
 * One recorded track: id, distance, point count, order id, time and points.
 */
public class SCTXTrace {
    private int traceId;
    private double distance;
    private int pointCount;
    private String orderId;
    private long time;
    /**
     * Starts empty, but setPoints can set it to null. pointCount is stored on its own and does not
     * follow the size of this list.
     */
    private List<SCTXTraceLocation> points = new ArrayList<>();

    public int getTraceId() { return traceId; }
    public void setTraceId(int traceId) { this.traceId = traceId; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public int getPointCount() { return pointCount; }
    public void setPointCount(int pointCount) { this.pointCount = pointCount; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public List<SCTXTraceLocation> getPoints() { return points; }
    public void setPoints(List<SCTXTraceLocation> points) { this.points = points; }
}
