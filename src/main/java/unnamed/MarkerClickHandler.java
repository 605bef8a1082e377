package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/** The service that the host's map hands a marker tap to (ServiceLocator, MarkerClickHandler). */
public interface MarkerClickHandler {
    /**
     * map is the one the marker is on, as MapController.getMapContext gives it.
     */
    void handleMarkerClick(Context context, AMap map, Marker marker);
}
