/*
 * Static helpers that prepare AMap map settings, a styled circle, an icon marker and a driving
 * route query for callers to add to a map or pass to a route search. They hold no state, so they
 * can be called in any order.
 */
package com.torretro.dazhongcx.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.List;

public class AMapCommon {

    /**
     * Initial camera target used by setupMap before any location is known.
     */
    private static final LatLng DEFAULT_CENTER = new LatLng(31.231706, 121.472644);
    /**
     * Stroke alpha 180 of 255 keeps the outline mostly opaque, while the fill alpha of 10 leaves
     * the circle almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Moves the camera to the default centre without changing zoom. It shows the location button
     * but leaves the my-location layer off, and returns the same map so calls can be chained.
     */
    public static AMap setupMap(AMap aMap) {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(DEFAULT_CENTER));
        aMap.setMyLocationEnabled(false);
        return aMap;
    }

    public static CircleOptions getCircleOptions() {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1);
        circleOptions.fillColor(FILL_COLOR);
        circleOptions.strokeColor(STROKE_COLOR);
        return circleOptions;
    }

    /**
     * Decodes the icon resource on every call and anchors it at its centre, so the image sits
     * centred on latLng.
     */
    public static MarkerOptions createMarkerOptions(LatLng latLng, Context context) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.
                decodeResource(context.getResources(), R.drawable.amap_navi_landfront_22));
        MarkerOptions carMarkerOptions = new MarkerOptions();
        carMarkerOptions.icon(bitmapDescriptor);
        carMarkerOptions.anchor(0.5f, 0.5f);
        carMarkerOptions.position(latLng);
        return carMarkerOptions;
    }

    /**
     * Routes from startPoint to latLonPoint through throughPointList, in list order. The other
     * query arguments are fixed.
     */
    public static RouteSearch.DriveRouteQuery buildDriveRouteQuery(LatLonPoint startPoint,
                                                                   LatLonPoint latLonPoint,
                                                                   List<LatLonPoint> throughPointList) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, latLonPoint);
        return new RouteSearch.DriveRouteQuery(fromAndTo,
                0, throughPointList, null, "");
    }
}
