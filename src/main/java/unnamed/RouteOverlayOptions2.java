package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.valdevia.activity.NewMapActivity;

import java.util.List;

/**
 * One route drawing request a page hands to NewMapActivity.addRouteRequest: its end points and
 * icons, the way points and free markers drawn with it, the padding of the zoom, and whether a
 * driving route is searched first. requestTime orders the requests; the newest one wins.
 */
public class RouteOverlayOptions2 {
    public final boolean driveRoute;
    /**
     * Requests are ordered by this time, and the newest one wins.
     */
    public final long requestTime;
    public final LatLng origin;
    public final LatLng destination;
    public final Bitmap originIcon;
    public final Bitmap destinationIcon;
    /**
     * The zoom padding, in the constructor's order: left, top, right, bottom.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    /**
     * Despite the names, originSpot holds the way points and destinationSpot the free markers, as
     * the constructor assigns them.
     */
    public final List<WayPointData> originSpot;
    public final List<AjxMarkerItem> destinationSpot;
    /**
     * These fields are set after creation: the listener, the drawn overlay, and the cancelled and
     * done flags.
     */
    public NewMapActivity.RouteSearchListener searchListener;
    public RouteOverlay overlay;
    public boolean cancelled;
    public boolean done;

    /**
     * Lists and bitmaps are kept by reference, not copied, so changing them later changes this
     * request.
     */
    public RouteOverlayOptions2(boolean driveRoute, long requestTime, LatLng origin, LatLng destination,
                                Bitmap originIcon, Bitmap destinationIcon, int paddingLeft, int paddingTop,
                                int paddingRight, int paddingBottom, List<WayPointData> wayPoints,
                                List<AjxMarkerItem> markers) {
        this.driveRoute = driveRoute;
        this.requestTime = requestTime;
        this.origin = origin;
        this.destination = destination;
        this.originIcon = originIcon;
        this.destinationIcon = destinationIcon;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.originSpot = wayPoints;
        this.destinationSpot = markers;
    }
}
