package unnamed;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * Screen pixels of the map to coordinates and back, through the map's projection.
 */
public class ProjectionUtils {
    /**
     * Both directions use the map's current camera, so a result holds only until the map moves.
     */
    public static Point toScreenPoint(AMap map, float latitude, float longitude) {
        return map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }

    public static LatLng fromScreenPoint(AMap map, int x, int y) {
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }
}
