package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.location.server.LocationStubServer;
import com.amap.location.server.LocationStubServer.FbTable;
import com.amap.location.uptunnel.ChannelConfig;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URI;
import java.time.Duration;

/** Location starts with the agreement: fixes reach the service and the map, GNSS status the upload tunnel's server. */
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
    public void locationStartsAfterTheAgreementOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The files directory reports 500,000 of 1,000,000 blocks free and available to whatever
        // reads StatFs for that path.
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        // the location servers on the upload tunnel's configured address
        LocationStubServer server = new LocationStubServer().start(URI.create(ChannelConfig.serverUrl).getPort());
        // This is one shared instance; the same proxy is checked before and after the agreement.
        LocationServiceProxy proxy = LocationServiceProxy.getInstance();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This fix arrives before the agreement. The proxy still resolves to noOpService, with no
        // last location and status -1.
        shadowOf(lm).simulateLocation(fix(39.9, 116.3));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(LocationServiceProxy.noOpService, proxy.resolveService());
        assertNull(proxy.getLastLocation(false));
        assertEquals(-1, proxy.getStatus());

        // Accepting on the splash starts NewMapActivity, which is built from the intent the splash
        // started.
        splash.findViewById(R.id.tv_accept).performClick();
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(lm).simulateLocation(fix(39.91, 116.31));
        // One GPS satellite: svid 7, C/N0 41.5 dB-Hz, elevation 30°, azimuth 120°, with ephemeris,
        // no almanac, and used in the fix.
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 41.5f, 30f, 120f, true, false, true, false, 0, false, 0)
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(proxy.service, proxy.resolveService());
        assertEquals(39.91, proxy.getLastLocation(false).getLatitude(), 1e-9);
        assertEquals(0, proxy.getStatus());
        // Only the fix after the agreement is on the trace; the earlier one was never recorded.
        assertEquals(1, proxy.getTraceLocations().size());
        // the map's position overlay, NewMapActivity's trace listener, had the fix too
        map.overlayManager.setMode(60);
        AMap amap = map.mapHolder.getMap();
        assertEquals(116.31, ((Marker) amap.getMapOverlays().get(0)).getPosition().longitude, 1e-9);

        // the GNSS status goes up with the tunnel's next upload
        for (int i = 0; i < 100 && server.items.isEmpty(); i++) {
            // Each round gives the looper 1 s and the stub server 50 ms of real time; up to 100
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        server.stop();
        // Positions follow the satellite added above: svid at 1, C/N0 at 2, elevation at 3,
        // azimuth at 4 and constellation at 5.
        FbTable satellite = server.items.get(0).gnss.tables(2).get(0);
        assertEquals(100712, server.items.get(0).type);
        assertEquals(7, satellite.i(1));
        assertEquals(41.5f, satellite.f(2), 0);
        assertEquals(30f, satellite.f(3), 0);
        assertEquals(120f, satellite.f(4), 0);
        assertEquals(GnssStatus.CONSTELLATION_GPS, satellite.i(5));
    }
}
