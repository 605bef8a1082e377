// Stand-in for the map app's network library (com.autonavi.core.network, not served): the registry of
// network statistics tracers.
package com.autonavi.core.network.inter.statistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tracers told about requests' statistics. */
public class NetworkTracer {
    public static final List<Object> TRACERS = new CopyOnWriteArrayList<>();

    public static void addNetworkTracer(Object tracer) {
        TRACERS.add(tracer);
    }
}
