package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {
    private LocationManager lm;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is set globally before any LocationManager2 is created.
        AMapAppGlobal.setApplication(app);
        // The permission and an enabled GPS provider are both in place before any client starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The fix carries both clocks; elapsed realtime comes from the same SystemClock that idling
     * the looper advances.
     */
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
    public void fixesAreKeptOnTheTrackAndHandedToListeners() {
        LocationManager2 service = new LocationManager2();
        List<AMapLocation> heard = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        service.addTraceListener(heard::add);
        service.addCallback(new Callback<Integer>() {
            @Override
            public void callback(Integer result) {
                statuses.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean isCallError) {
            }
        });
        // -1 is the status before any fix.
        assertEquals(-1, service.getStatus());

        service.startLocation();
        shadowOf(lm).simulateLocation(fix(39.9, 116.3));
        // the client asks for a fix every 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(lm).simulateLocation(fix(39.91, 116.31));
        shadowOf(Looper.getMainLooper()).idle();

        // getLastLocation(false) follows the newest fix, while getLastInfo still holds the first
        // one.
        assertEquals(39.91, service.getLastLocation(false).getLatitude(), 1e-9);
        assertEquals(39.9, service.getLastInfo().getLatitude(), 1e-9);
        // Both fixes are on the track in arrival order, so index 1 is the second fix.
        assertEquals(2, service.getTraceLocations().size());
        assertEquals(116.31, service.getTraceLocations().get(1).getLocation().longitude, 1e-9);
        assertEquals(2, heard.size());
        // Status 0 after the fixes, with one status callback per fix.
        assertEquals(0, service.getStatus());
        assertEquals(2, statuses.size());

        LocationUploadConfig config = new LocationUploadConfig();
        // With the cap at one, the track holds a single entry after the next fix.
        config.setLocationNums(1);
        service.setConfig(config);
        // 3 s again, to clear the 2 s request interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(lm).simulateLocation(fix(39.92, 116.32));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getTraceLocations().size());

        // resetState empties the track and returns the status to -1. Only clearCache then leaves
        // no last location.
        service.resetState();
        assertEquals(0, service.getTraceLocations().size());
        assertEquals(-1, service.getStatus());
        service.clearCache();
        assertNull(service.getLastLocation(false));
    }
}
