package com.amap.location.gnss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.sdk.SdkInitializer;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.server.LocationStubServer;
import com.amap.location.server.LocationStubServer.FbTable;
import com.amap.location.support.AmapContext;
import com.amap.location.uptunnel.ChannelConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds GNSS status and measurements through the LocationManager shadow and checks what the stub
 * server receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssSignalCollectorTest {
    private LocationStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocationStubServer().start();
        // Set before initialize, so uploads go to the local stub server.
        ChannelConfig.serverUrl = server.getUrl() + "/uptunnel";
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted so the collector can receive GNSS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.uuid = "adiu-1";
        // With the main looper, the test drives the SDK by idling it.
        SdkInitializer.initialize(app, param, Looper.getMainLooper());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statusAndMeasurementReachTheServerAsFlatBuffers() {
        GnssSignalCollector collector = new GnssSignalCollector(AmapContext.getWorkLooper());
        collector.start();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

        // two status updates, then one raw measurement
        // addSatellite(type, svid, cn0, elevation, azimuth, ephemeris, almanac, usedInFix, ...)
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 41.5f, 30f, 120f, true, false, true, true, 1575.42e6f, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 23, 28f, 55f, 300f, false, true, false, false, 0, false, 0)
                .build());
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 11, 35f, 10f, 45f, true, true, true, false, 0, false, 0)
                .build());

        GnssMeasurement m = new GnssMeasurement();
        m.setSvid(7);
        m.setConstellationType(GnssStatus.CONSTELLATION_GPS);
        m.setCn0DbHz(40.25);
        m.setState(GnssMeasurement.STATE_TOW_DECODED);
        m.setReceivedSvTimeNanos(123456789L);
        m.setPseudorangeRateMetersPerSecond(-512.5);
        m.setCarrierFrequencyHz(1575.42e6f);
        GnssClock clock = new GnssClock();
        clock.setTimeNanos(987654321L);
        // -1200000000000 ns is -1200 s; the clock table keeps it unconverted.
        clock.setFullBiasNanos(-1200000000000L);
        clock.setLeapSecond(18);
        shadowOf(lm).simulateGnssMeasurementsEvent(new GnssMeasurementsEvent.Builder()
                .setClock(clock).setMeasurements(m).build());

        shadowOf(Looper.getMainLooper()).idle();
        // the block channel uploads on its period
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        List<FbTable> snapshots = new ArrayList<>();
        FbTable trace = null;
        for (LocationStubServer.Item item : server.items) {
            assertEquals(2, item.channel);
            // One snapshot per status update; with several measurement events, only the last trace
            // would be kept.
            if (item.type == 100712) snapshots.add(item.gnss);
            if (item.type == 100713) trace = item.gnss;
        }
        assertEquals(2, snapshots.size());
        // Table 2 lists the satellites in the order they were added.
        List<FbTable> first = snapshots.get(0).tables(2);
        assertEquals(2, first.size());
        FbTable gps = first.get(0);
        assertEquals(1, gps.b(0));
        // Fields 1 to 5 follow the addSatellite arguments: svid, cn0, elevation, azimuth,
        // constellation.
        assertEquals(7, gps.i(1));
        assertEquals(41.5f, gps.f(2), 0);
        assertEquals(30f, gps.f(3), 0);
        assertEquals(120f, gps.f(4), 0);
        assertEquals(GnssStatus.CONSTELLATION_GPS, gps.i(5));
        assertEquals(1, gps.b(6));
        assertEquals(0, gps.b(7));
        assertEquals(1575.42e6f, gps.f(8), 0);
        assertEquals(23, first.get(1).i(1));
        // Flags are bytes; field 7 is 0 for GPS and 1 for BeiDou, as their almanac flags.
        assertEquals(1, first.get(1).b(7));
        assertEquals(11, snapshots.get(1).tables(2).get(0).i(1));

        // Measurements number their fields differently: svid is field 18 here, not 1.
        FbTable measurement = trace.tables(2).get(0);
        assertEquals(7, measurement.i(18));
        assertEquals(GnssStatus.CONSTELLATION_GPS, measurement.i(10));
        // 40.25 and -512.5 are exact in binary, so comparing with a delta of 0 works.
        assertEquals(40.25, measurement.d(8), 0);
        assertEquals(-512.5, measurement.d(12), 0);
        assertEquals(123456789L, measurement.l(14));
        assertEquals(1575.42e6f, measurement.f(4), 0);
        assertEquals(-9999L, measurement.l(5)); // carrier cycles not given
        // An absent string arrives as the text "null", not as an empty one.
        assertEquals("null", measurement.string(9));
        FbTable clockTable = trace.table(3);
        assertEquals(987654321L, clockTable.l(7));
        assertEquals(-1200000000000L, clockTable.l(4));
        assertEquals(18, clockTable.i(6));
        assertEquals(-9999.0, clockTable.d(0), 0); // bias not given
    }
}
