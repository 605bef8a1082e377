/*
 * Runs drive or walk route searches between two map points through the RouteSearch service and
 * forwards successful results to a RouteCallback. searchRoute converts each LatLng to a
 * LatLonPoint and builds a fresh RouteSearch with a listener per call. That listener forwards
 * drive and walk results and ignores bus and ride results. RouteQuery wraps a DriveRouteQuery for
 * callers that build their own drive queries, and getSearch lazily creates a reusable RouteSearch.
 */
package com.amap.sctx.request.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

public class RouteSearchHelper {

    private Context context;

    /**
     * Read when a result arrives, not when searchRoute is called, so a callback set in between
     * still receives the result; if it is null, the result is dropped.
     */
    private RouteCallback callback;

    public interface RouteCallback {
        void onDriveRouteResult(DriveRouteResult result);

        void onWalkRouteResult(WalkRouteResult result);
    }


    /**
     * Created lazily by getSearch and separate from the instance that each searchRoute call
     * creates.
     */
    private RouteSearch search;

    public RouteSearchHelper(Context context) {
        this.context = context;
    }

    /** The search this helper runs queries on; made on first use. */
    public RouteSearch getSearch() {
        if (search == null) {
            search = new RouteSearch(context);
        }
        return search;
    }

    /** A drive query: from and to, mode, via points, avoid areas and road; "all" asks for detail. */
    public static class RouteQuery {
        private final RouteSearch.DriveRouteQuery query;

        public RouteQuery(RouteSearch.FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                          List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, passedBy, avoidPolygons, avoidRoad);
        }

        /**
         * Passes the text straight to setExtensions; the mode given to the constructor is not
         * changed.
         */
        public void setStrategy(String extensions) {
            query.setExtensions(extensions);
        }

        public RouteSearch.DriveRouteQuery getQuery() {
            return query;
        }
    }


    public void searchRoute(LatLng startPoint, LatLng endPoint, boolean driveRoute) {
        // A missing point returns at once and no callback fires.
        if (startPoint == null || endPoint == null) {
            return;
        }
        try {
            // Each call gets its own RouteSearch and listener, so overlapping searches all report
            // to the one shared callback.
            RouteSearch routeSearch = new RouteSearch(context);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startPoint.latitude, startPoint.longitude), new LatLonPoint(endPoint.latitude, endPoint.longitude));
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errCode) {
                    // Only errCode 1000 is forwarded; any other code drops the drive result
                    // without notifying the caller.
                    if (errCode == 1000) {
                        if (callback != null) {
                            callback.onDriveRouteResult(driveRouteResult);
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
                    if (callback == null) {
                        return;
                    }
                    // Unlike the drive path, a failed walk search is reported as
                    // onWalkRouteResult(null).
                    if (errCode == 1000) {
                        callback.onWalkRouteResult(walkRouteResult);
                    } else {
                        callback.onWalkRouteResult(null);
                    }
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                }
            });

            if (driveRoute) {
                // Mode 10, with no via points, no avoid polygons and an empty avoid road, and
                // extensions set to "all".
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10, null, null, "");
                query.setExtensions("all");
                // 发送请求
                routeSearch.calculateDriveRouteAsyn(query);
            } else {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                // 发送请求
                routeSearch.calculateWalkRouteAsyn(query);
            }
        } catch (Throwable ex) {
            // Errors from building or sending the query are only printed, so the caller gets no
            // callback.
            ex.printStackTrace();
        }
    }


    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }
}
