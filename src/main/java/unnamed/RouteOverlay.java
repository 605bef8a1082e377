/*
 * Draws one driving route on an AMap. It builds a traffic-textured polyline from the TMC segments
 * of every DrivePath step, adds origin, destination, waypoint and AJX markers, and moves the
 * camera to fit the route. Every polyline and marker it adds is kept in a field or list so
 * clearOverlays can take it off the map again. drawTraffic must run before getPolylineBounds or
 * zoomToPolylines have anything to frame. showEndpointMarkers reuses live markers instead of
 * adding duplicates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    public AMap aMap;
    public Bitmap ajxMarkIcon;
    public List<AjxMarkerItem> ajxMarkerItems;
    public final List<Marker> ajxMarkers;
    public Bitmap destinationIcon;
    public Marker destinationMarker;
    public DrivePath drivePath;
    public LatLng endPoint;
    /**
     * Polylines this overlay put on the map, read by getPolylineBounds and removed by
     * clearOverlays.
     */
    public List<Polyline> mPolylineList;
    public Bitmap originIcon;
    public Marker originMarker;
    public final List<Marker> spotMarkers;
    public List<WayPointData> spots;
    public LatLng startPoint;
    /**
     * Built by buildTrafficPolylines. It stays null when there are no TMC segments, and
     * addPolyline then ignores it.
     */
    public PolylineOptions trafficPolyline;

    /**
     * In this short form, icons, waypoints and AJX items stay null. Endpoint markers therefore use
     * the bundled drawables, and addSpotMarkers and addAjxMarkers do nothing.
     */
    public RouteOverlay(AMap aMap, DrivePath drivePath, LatLng latLng, LatLng latLng2) {
        this.mPolylineList = new ArrayList();
        this.spotMarkers = new ArrayList();
        this.ajxMarkers = new ArrayList();
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = latLng;
        this.endPoint = latLng2;
    }

    public RouteOverlay(AMap aMap, DrivePath drivePath, LatLng latLng, LatLng latLng2, Bitmap originicon, Bitmap destinationicon, List<WayPointData> list, List<AjxMarkerItem> list2) {
        this.mPolylineList = new ArrayList();
        this.spotMarkers = new ArrayList();
        this.ajxMarkers = new ArrayList();
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = latLng;
        this.endPoint = latLng2;
        this.originIcon = originicon;
        this.destinationIcon = destinationicon;
        this.spots = list;
        this.ajxMarkerItems = list2;
    }

    public final Marker addOriginMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        Bitmap bitmap = this.originIcon;
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            // Without a supplied icon the bundled origin drawable is scaled and used. The 0.5
            // anchor centers the marker on the point.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_origin, 30, 40)));
        }
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        return this.aMap.addMarker(markerOptions);
    }

    public final Marker addDestinationMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        Bitmap bitmap = this.destinationIcon;
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_icon_destination, 30, 40)));
        }
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        return this.aMap.addMarker(markerOptions);
    }

    public void addPolyline(PolylineOptions polylineOptions) {
        // Null options are ignored, and a polyline is tracked only when the map returned one.
        if (polylineOptions == null) {
            return;
        }
        Polyline addPolyline = this.aMap.addPolyline(polylineOptions);
        if (addPolyline != null) {
            this.mPolylineList.add(addPolyline);
        }
    }

    public void drawTraffic() {
        try {
            if (this.aMap == null) {
                return;
            }
            DrivePath drivePath = this.drivePath;
            if (drivePath == null) {
                return;
            }
            List<DriveStep> steps = drivePath.getSteps();
            ArrayList arrayList = new ArrayList();
            // TMC segments from all steps are flattened in step order, so the line runs from start
            // to end.
            for (DriveStep driveStep : steps) {
                arrayList.addAll(driveStep.getTMCs());
            }
            buildTrafficPolylines(arrayList);
            addPolyline(this.trafficPolyline);
        } catch (Throwable th) {
            Logger2.logException(th);
        }
    }

    public LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Spans every point of every tracked polyline, so it covers only what has already been added.
     */
    public LatLngBounds getPolylineBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        List<Polyline> list = this.mPolylineList;
        if (list != null) {
            for (Polyline polyline : list) {
                for (LatLng latLng : polyline.getPoints()) {
                    builder.include(latLng);
                }
            }
        }
        return builder.build();
    }

    /**
     * Covers only the two endpoints, not the path between them.
     */
    public final LatLngBounds getRouteBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(this.startPoint);
        builder.include(this.endPoint);
        return builder.build();
    }

    // Maps a traffic status text to its index in the texture list.
    public final int parseTrafficStatus(String status) {
        if ("畅通".equals(status)) {
            return 0;
        }
        if ("缓行".equals(status)) {
            return 1;
        }
        if ("拥堵".equals(status)) {
            return 2;
        }
        // The order must match the texture list in buildTrafficPolylines. Any other text,
        // including null, maps to 4, the last texture.
        return "严重拥堵".equals(status) ? 3 : 4;
    }

    public final void buildTrafficPolylines(List<TMC> list) {
        if (this.aMap == null || list == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        this.trafficPolyline = new PolylineOptions();
        // The width is 30 dp converted to pixels.
        this.trafficPolyline.width(RouteMapUtils.dpToPx(AppContextProvider2.getContext(), 30));
        List<Integer> arrayList = new ArrayList<>();
        // The first TMC's first point is added here and again in the loop, so there is always one
        // more point than there are texture indices.
        this.trafficPolyline.add(toLatLng(list.get(0).getPolyline().get(0)));
        for (int i = 0; i < list.size(); i++) {
            TMC tmc = list.get(i);
            int parseTrafficStatus = parseTrafficStatus(tmc.getStatus());
            List<LatLonPoint> polyline = tmc.getPolyline();
            // Each point adds one index, its segment's status, and index k textures the stretch
            // between points k and k+1. Example: TMCs with 2 and 3 points and statuses 0 and 2
            // give 6 points and indices [0,0,2,2,2].
            for (int i2 = 0; i2 < polyline.size(); i2++) {
                this.trafficPolyline.add(toLatLng(polyline.get(i2)));
                arrayList.add(Integer.valueOf(parseTrafficStatus));
            }
        }
        List<BitmapDescriptor> arrayList2 = new ArrayList<>();
        // Positions 0 to 4 of this list are the values parseTrafficStatus returns.
        arrayList2.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        arrayList2.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_slow));
        arrayList2.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_bad));
        arrayList2.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_serious));
        arrayList2.add(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no));
        this.trafficPolyline.setUseTexture(true);
        this.trafficPolyline.setCustomTextureList(arrayList2);
        this.trafficPolyline.setCustomTextureIndex(arrayList);
    }

    /**
     * Polylines are removed from the map. Endpoint markers are hidden, removed, destroyed and
     * nulled, so showEndpointMarkers adds fresh ones.
     */
    public void clearOverlays() {
        List<Polyline> list = this.mPolylineList;
        if (list != null) {
            for (Polyline polyline : list) {
                polyline.remove();
            }
        }
        Marker marker = this.originMarker;
        if (marker != null) {
            marker.setVisible(false);
            this.originMarker.remove();
            this.originMarker.destroy();
            this.originMarker = null;
        }
        Marker marker2 = this.destinationMarker;
        if (marker2 != null) {
            marker2.setVisible(false);
            this.destinationMarker.remove();
            this.destinationMarker.destroy();
            this.destinationMarker = null;
        }
        // Waypoint and AJX markers get the same teardown, and their lists are emptied so they can
        // be added again.
        if (this.spotMarkers.size() > 0) {
            for (Marker marker3 : this.spotMarkers) {
                marker3.setVisible(false);
                marker3.remove();
                marker3.destroy();
            }
            this.spotMarkers.clear();
        }
        if (this.ajxMarkers.isEmpty()) {
            return;
        }
        for (Marker marker4 : this.ajxMarkers) {
            marker4.setVisible(false);
            marker4.remove();
            marker4.destroy();
        }
        this.ajxMarkers.clear();
    }

    public void addAjxMarkers() {
        List<AjxMarkerItem> list = this.ajxMarkerItems;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.ajxMarkerItems.size(); i++) {
            AjxMarkerItem item = this.ajxMarkerItems.get(i);
            if (item != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                // Items whose AJX context is not found, or a null map, add no marker. Icons load
                // through the item's own context.
                IAjxContext ajxContext = Ajx.getInstance().getAjxContext(item.contextId);
                if (ajxContext != null && this.aMap != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(FileUtils2.loadBitmapForContext(ajxContext, item.icon)));
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(item.latitude, item.longitude));
                    Marker addMarker = this.aMap.addMarker(markerOptions);
                    this.ajxMarkers.add(addMarker);
                }
            }
        }
    }

    public void addSpotMarkers() {
        List<WayPointData> list = this.spots;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.spots.size(); i++) {
                WayPointData wayPointData = this.spots.get(i);
                // Both coordinates are parsed from strings and must be positive. An unparseable
                // string throws NumberFormatException out of this method.
                if (wayPointData != null && Double.parseDouble(wayPointData.longitude) > 0.0 && Double.parseDouble(wayPointData.latitude) > 0.0) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    IAjxContext ajxContext = Ajx.getInstance().getAjxContext(wayPointData.contextId);
                    // A custom icon needs both a non-empty name and a found AJX context; otherwise
                    // the bundled waypoint drawable is scaled and used.
                    if (!TextUtils.isEmpty(wayPointData.icon) && ajxContext != null) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(FileUtils2.loadBitmapForContext(ajxContext, wayPointData.icon)));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(RouteMapUtils.loadScaledBitmap(R.drawable.map_ic_tujingdian, 33, 33)));
                    }
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(Double.parseDouble(wayPointData.latitude), Double.parseDouble(wayPointData.longitude)));
                    Marker addMarker = this.aMap.addMarker(markerOptions);
                    this.spotMarkers.add(addMarker);
                }
            }
        }
    }

    public void showEndpointMarkers() {
        LatLng latLng = this.startPoint;
        if (latLng != null) {
            Marker marker = this.originMarker;
            // A marker that exists and is not removed is reused and made visible, so repeated
            // calls add no duplicates.
            if (marker != null && !marker.isRemoved()) {
                if (!this.originMarker.isVisible()) {
                    this.originMarker.setVisible(true);
                }
            } else {
                this.originMarker = addOriginMarker(latLng);
            }
        }
        if (this.endPoint != null) {
            Marker marker2 = this.destinationMarker;
            if (marker2 != null && !marker2.isRemoved()) {
                if (!this.destinationMarker.isVisible()) {
                    this.destinationMarker.setVisible(true);
                }
            } else {
                this.destinationMarker = addDestinationMarker(this.endPoint);
            }
        }
    }

    public void zoomToPolylines(int left, int top, int right, int bottom) {
        // Requires startPoint and a map even though the bounds come from the tracked polylines.
        if (this.startPoint != null && this.aMap != null) {
            try {
                // newLatLngBoundsRect takes padding as left, right, top, bottom, hence the
                // reordered arguments. Failures are logged.
                this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getPolylineBounds(), left, right, top, bottom));
            } catch (Throwable th) {
                Logger2.logException(th);
            }
        }
    }

    public void zoomToRoute(int left, int top, int right, int bottom) {
        if (this.startPoint != null && this.endPoint != null && this.aMap != null) {
            try {
                // Frames just the two endpoints with the same padding order, logging any failure.
                this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(getRouteBounds(), left, right, top, bottom));
            } catch (Throwable th) {
                Logger2.logException(th);
            }
        }
    }
}
