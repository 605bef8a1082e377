// Stand-in for the map search SDK (com.amap.api.services.route): only driving routes are computed; this result type is never produced.
package com.amap.api.services.route;

public class BusRouteResult {
}
