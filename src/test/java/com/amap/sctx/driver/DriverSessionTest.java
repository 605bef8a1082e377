package com.amap.sctx.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.driver.overlay.CustomOverlayManager;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.alclog.SLogManager;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.server.ShareApiServer;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;
import com.cynetia.log.SLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DriverSessionTest {
    private static final LatLng PASSENGER = new LatLng(39.9900, 116.4800);
    private static final LatLng WAY = new LatLng(39.9950, 116.4850);
    private static final LatLng END = new LatLng(40.0000, 116.4900);

    private ShareApiServer server;
    private ISCTXDriverService driverService;
    private DriverRouteManager controller;

    @Before
    public void setUp() throws Exception {
        server = new ShareApiServer();
        ServerEnvConfig.testEnv = true;
        ServerEnvConfig.shareApiBaseUrl = server.baseUrl();
        // Every endpoint points at the stub server. The websocket URL only swaps the scheme to ws.
        ServerEnvConfig.keepAliveUrl = server.baseUrl() + "v1/push/kpalive";
        ServerEnvConfig.logUploadUrl = server.baseUrl() + "alc/h5/upload";
        ServerEnvConfig.websocketUrl = server.baseUrl().replace("http:", "ws:") + "ws/openapi/driver/sdk";
        SCTXConfig.init(RuntimeEnvironment.getApplication());
        SCTXConfig.setSdkKey("test-key");
        Application app = (Application) SCTXConfig.getApplicationContext();
        // Without the fine location permission and an enabled GPS provider, simulated locations
        // would not reach the SDK.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        driverService = SCTXServiceManager.getService(ISCTXDriverService.class);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The order is moved to state 4 before the driver goes offline. While an order is in
            // state 3 the offline call is ignored, as driverInOrderCannotGoOffline shows.
            controller.setOrderState(4);
            controller.destroy();
        }
        driverService.setDriverStateOffline();
        server.stop();
    }

    @Test
    public void pushedRateChangeSpeedsUpPositionUploads() throws Exception {
        driverService.setDriverId("driver-5");
        driverService.setDriverStateOnline();
        startOrder("order-5");
        feed(39.9910, 116.4810, 1);
        waitFor(() -> lastTrackUpload("order-5") != null);

        // The pushed command asks for an interval of 1 for a duration of 60 on this order.
        server.push("driver-5", "0", "{\"dataType\":\"0_7\",\"cmdid\":\"c1\",\"orderId\":\"order-5\","
                + "\"data\":{\"type\":1,\"interval\":1,\"duration\":60}}");
        // Gives the push time to arrive and take effect before the baseline count.
        Thread.sleep(1500);
        int before = server.calls("v1/traffic/track/upload").size();
        // Advances ten seconds of main-looper time, with real pauses so uploads reach the server.
        // Asserting at least 5 of them leaves slack.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(300);
        }
        // one upload a second instead of one in five
        int uploads = server.calls("v1/traffic/track/upload").size() - before;
        assertTrue("uploads: " + uploads, uploads >= 5);
    }

    @Test
    public void positionInRestrictedAreaIsReported() throws Exception {
        // The area is the rectangle of longitude 116.40–116.50 and latitude 39.90–40.00, so the
        // checked point 39.95, 116.45 lies inside. The time period 0–86400 covers a whole day in
        // seconds.
        server.putRestriction("110000", "{\"dataValidityTime\":600,\"cityNums\":1,\"citys\":[{\"cityCode\":110000,"
                + "\"rules\":[{\"ruleId\":1,\"areaPoints\":\"116.40,39.90;116.50,39.90;116.50,40.00;116.40,40.00\","
                + "\"timeperiod\":[{\"start\":0,\"end\":86400}]}]}]}");
        driverService.setDriverId("driver-6");
        driverService.setDriverInfo(new SCTXDriverInfo("unique-6", "B12345"));
        List<Integer> results = Collections.synchronizedList(new ArrayList<>());
        driverService.checkTrafficRestriction("110000", 39.95, 116.45, new ITrafficRestrictionCallback() {
            @Override
            public void onRestriction(int type) {
                results.add(type);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors are stored as negated codes, so they stay apart from restriction types in
                // the list.
                results.add(-errorCode);
            }
        });
        waitFor(() -> !results.isEmpty());

        assertEquals(Collections.singletonList(ITrafficRestrictionCallback.RESTRICTION_TYPE_AREA), results);
        // The unique id given in the driver info is sent in the restriction request.
        assertEquals("unique-6", new JSONObject(server.calls("v1/transportation/restrict/area").get(0).body)
                .getString("driverUniqueId"));
    }

    @Test
    public void customMarkIsHandedToNaviViewAsJson() throws Exception {
        SCTXNaviView naviView = new SCTXNaviView(RuntimeEnvironment.getApplication());
        naviView.onCreate(null);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CustomOverlayScene scene = CustomOverlayManager.getInstance()
                .addMapMark(BitmapDescriptorFactory.fromBitmap(icon), WAY, 0.5f, 1f);
        // The overlay data reaches the navi view asynchronously.
        waitFor(() -> !naviView.getCommonOverlayData().isEmpty());

        JSONObject data = new JSONObject(naviView.getCommonOverlayData().get(scene.getSceneId()));
        JSONArray marks = data.getJSONArray("bubble_guide_template_datas");
        assertEquals(1, marks.length());
        assertTrue(marks.toString().contains(String.valueOf(WAY.longitude)));
        naviView.onDestroy();
    }

    @Test
    public void orderFromIdleGoesOnDutyFirstAndConnectsPushForTheOrder() throws Exception {
        driverService.setDriverId("driver-7");
        // The driver starts at state 0 and reaches 20 from startOrder alone, with no online call
        // first.
        assertEquals(0, DriverStatusManager.getInstance().getStateCode());
        startOrder("order-7");
        assertEquals(20, DriverStatusManager.getInstance().getStateCode());
        // The first keep-alive call already names the order and the driver.
        JSONObject connect = server.calls("v1/push/kpalive").get(0).json();
        assertEquals("order-7", connect.getString("orderId"));
        assertEquals("driver-7", connect.getString("driverId"));
    }

    @Test
    public void driverInOrderCannotGoOffline() throws Exception {
        driverService.setDriverStateOnline();
        startOrder("order-4");
        assertEquals(20, DriverStatusManager.getInstance().getStateCode());
        driverService.setDriverStateOffline();
        assertEquals(20, DriverStatusManager.getInstance().getStateCode());
    }

    @Test
    public void sdkLogsAreUploaded() throws Exception {
        // The "3" given here is the log type that must appear in the upload body below.
        server.putCloudConfig("SCTXDriverSLogConfig", "{\"enable\":true,\"config\":\"\"}", "3");
        CloudConfigManager.getInstance().fetchCloudConfigAsync();
        waitFor(() -> !server.calls("v1/meta/cloud_control").isEmpty());
        // Gives the fetched config time to be stored before the cache is loaded.
        Thread.sleep(300);
        CloudConfigManager.getInstance().loadCachedConfigs();
        SLogManager.getInstance().initSLog(SCTXConfig.getApplicationContext());
        SLog.i("sctxTest", "sdkLogsAreUploaded", "driver log line");
        SLogManager.getInstance().uploadAllLogsImmediately();
        waitFor(() -> !server.calls("alc/h5/upload").isEmpty());

        String body = server.calls("alc/h5/upload").get(0).body;
        assertTrue(body.contains("driver log line"));
        assertTrue(body.contains("logType=3&"));
    }

    /** An order in its trip, as the app's navigation session starts it. */
    private void startOrder(String orderId) throws Exception {
        controller = new DriverRouteManager(RuntimeEnvironment.getApplication(), new RouteOverlayOptions(), null, status -> { });
        controller.initOrder(new OrderProperty(0, orderId), PASSENGER, END, null, null,
                Collections.singletonList(new WayPointInfo(0, orderId, WAY)));
        // State 3 puts the order in its trip. The idle runs whatever that posted to the main
        // looper.
        controller.setOrderState(3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocationManager locationManager() {
        return (LocationManager) SCTXConfig.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void feed(double lat, double lon, int second) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        // For second 1, the fix time is 1_700_000_001_000 ms and the elapsed realtime is
        // 2_000_000_000 ns.
        l.setTime(1_700_000_000_000L + second * 1000L);
        l.setElapsedRealtimeNanos(second * 2_000_000_000L);
        shadowOf(locationManager()).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastTrackUpload(String orderId) {
        JSONObject last = null;
        for (ShareApiServer.Call c : server.calls("v1/traffic/track/upload")) {
            // The last matching upload wins. The result is null when none matches.
            if (orderId.equals(c.json().optString("orderId"))) {
                last = c.json();
            }
        }
        return last;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 150 rounds of 100 ms looper time plus 100 ms real time, about 15 s. A
        // timeout is not an error here; the caller's assertion decides.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
