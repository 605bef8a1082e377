package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The app's location calls go nowhere before the privacy agreement and to LocationManager2 after it. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceProxyTest {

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
    public void fixesReachTheProxyAndTheMapOnlyAfterTheAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowStatFs.registerStats(new File("/"), 1_000_000, 500_000, 500_000);
        LocationServiceProxy proxy = LocationServiceProxy.getInstance();
        proxy.service = null; // the singleton outlives an earlier test's application

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        proxy.startLocation();
        shadowOf(lm).simulateLocation(fix(39.9, 116.3));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(LocationServiceProxy.noOpService, proxy.resolveService());
        assertNull(proxy.getLastLocation(false));
        assertEquals(-1, proxy.getStatus());

        splash.findViewById(R.id.tv_accept).performClick();
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        proxy.startLocation();
        shadowOf(lm).simulateLocation(fix(39.91, 116.31));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(proxy.service, proxy.resolveService());
        assertEquals(39.91, proxy.getLastLocation(false).getLatitude(), 1e-9);
        assertEquals(0, proxy.getStatus());
        assertEquals(1, proxy.getTraceLocations().size());

        // the map's position overlay, NewMapActivity's trace listener, had the fix too
        map.overlayManager.setMode(60);
        AMap amap = map.mapHolder.getMap();
        assertEquals(116.31, ((Marker) amap.getMapOverlays().get(0)).getPosition().longitude, 1e-9);
    }
}
