package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapRouteBridgeTest {

    /** The home page's route preview with a way point and a free marker, drawn as a driving route on the map. */
    @Test
    public void pageRouteRequestIsDrawnOnTheMap() {
        ShadowStatFs.registerStats(new File("/"), 1_000_000, 500_000, 500_000);
        PermissionManager.markPrivacyAgreed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class, next).setup().get();
        IAjxContext page = ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();

        new MapRouteBridge().drawRouteWithoutMap("{\"isNeedLine\":\"1\",\"marginTop\":20,"
                + "\"pickUpPos\":{\"lon\":116.34,\"lat\":39.92},\"endPos\":{\"lon\":116.42,\"lat\":39.96},"
                + "\"routeWayPos\":[{\"lon\":\"116.38\",\"lat\":\"39.94\"}],"
                + "\"freeMarkers\":[{\"lon\":116.40,\"lat\":39.95,\"icon\":\"car.png\"}]}", page);
        shadowOf(Looper.getMainLooper()).idle();

        List<LatLng> markers = new ArrayList<>();
        List<LatLng> line = new ArrayList<>();
        for (Object overlay : activity.mapHolder.getMap().getMapOverlays()) {
            if (overlay instanceof Marker) {
                markers.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                line.addAll(((Polyline) overlay).getPoints());
            }
        }
        LatLng start = new LatLng(39.92, 116.34), way = new LatLng(39.94, 116.38), end = new LatLng(39.96, 116.42);
        assertTrue(markers.toString(), markers.containsAll(List.of(start, end, way, new LatLng(39.95, 116.40))));
        assertEquals(start, line.get(0));
        assertTrue(line.toString(), line.contains(way));
        assertEquals(end, line.get(line.size() - 1));

        // a route with a pick-up point but no end yet: its line and start marker are drawn
        new MapRouteBridge().drawRouteOnMap("{\"versionCode\":\"1\",\"type\":1,"
                + "\"pickUpPosList\":[{\"lon\":116.30,\"lat\":39.90}],\"endPosList\":[],\"viaPosList\":[],"
                + "\"routePathList\":[{\"routePath\":[{\"lon\":116.30,\"lat\":39.90},{\"lon\":116.32,\"lat\":39.91}]}]}",
                page, activity.mapHolder.getMap(), null);
        List<Object> overlays = activity.mapHolder.getMap().getMapOverlays();
        assertTrue(overlays.stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getPosition().equals(new LatLng(39.90, 116.30))));
        assertTrue(overlays.stream().anyMatch(o -> o instanceof Polyline
                && ((Polyline) o).getPoints().equals(List.of(new LatLng(39.90, 116.30), new LatLng(39.91, 116.32)))));
    }
}
