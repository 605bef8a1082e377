// Stand-in for the map, navigation and search SDK (com.amap.api, not served): a route result of a kind this app does not search.
package com.amap.api.services.route;

public class BusRouteResult {
}
