package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The driver's position on the host map follows the location trace while its overlay is on. */
@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    private static Location fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void positionMarkerFollowsTheTraceInOverlayMode() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is set globally before LocationManager2 is created.
        AMapAppGlobal.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        NaviViewWrapper mapHolder = new NaviViewWrapper(activity);
        AMap map = mapHolder.getMap();
        OverlayManager overlay = new OverlayManager(activity, map);
        LocationManager2 location = new LocationManager2();
        // The overlay listens before location starts, so it receives every fix.
        location.addTraceListener(overlay);
        location.startLocation();

        shadowOf(lm).simulateLocation(fix(39.9, 116.3));
        shadowOf(Looper.getMainLooper()).idle();
        // A fix that arrives while no overlay mode is set draws nothing.
        assertTrue("no overlay mode, no marker", map.getMapOverlays().isEmpty());

        // setMode(60) adds the position marker at once, without idling the looper.
        overlay.setMode(60);
        assertEquals(1, map.getMapOverlays().size());
        // 3 s between fixes clears the client's 2 s request interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(lm).simulateLocation(fix(39.91, 116.31));
        shadowOf(Looper.getMainLooper()).idle();
        Marker marker = (Marker) map.getMapOverlays().get(0);
        assertEquals(39.91, marker.getPosition().latitude, 1e-9);

        // While paused, the marker stays at 39.91 although a newer fix arrives.
        overlay.pauseOverlayView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(lm).simulateLocation(fix(39.92, 116.32));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.91, marker.getPosition().latitude, 1e-9);
        overlay.resumeOverlayView();
        // Resuming moves the marker to the fix received during the pause, with no looper idling.
        assertEquals(39.92, marker.getPosition().latitude, 1e-9);

        // clearOverlays removes the marker; release then stops the location client.
        overlay.clearOverlays();
        assertTrue(map.getMapOverlays().isEmpty());
        location.release();
    }
}
