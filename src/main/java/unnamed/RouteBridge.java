package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The map page's route bridge (MapRouteBridge): what a page asks of the map activity's map —
 * route previews, custom markers, the overlay visibility — and which activity and page it serves.
 */
public interface RouteBridge {
    String getPageName();

    Class<?> getActivityClass();

    void dismissMapPanel();

    void applyVisibilityConfig(String param);

    void notifyMapShown();

    /**
     * This variant gets no map. drawRouteOnMap gets the map and a callback for its animation.
     */
    void drawRouteWithoutMap(String param, IAjxContext iAjxContext);

    void drawRouteOnMap(String param, IAjxContext iAjxContext, AMap map, AnimationCallback animationCallback);

    void updateMarkers(String param, IAjxContext ajxContext, AMap map);

    Page2 getRouteController();

    /**
     * Tells whether this bridge takes the uri for the given activity.
     */
    boolean canHandleUri(Uri uri, Activity activity);
}
