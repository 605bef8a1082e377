package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.navi.AMapNavi;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.CloudConfigPrefs;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.server.ShareApiServer;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CloudConfig;
import unnamed.NavInfoState;
import unnamed.NaviSession;
import unnamed.OrderStateListenerManager;
import unnamed.PageManager;
import unnamed.PrefsStore;
import unnamed.SpeechBridge;

/** A same-route order run by the home page through "sctx", from the host app's start on. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSCTXTest {
    private ShareApiServer server;

    private static String pos(double lat, double lon) {
        return "{\"lat\":" + lat + ",\"lon\":" + lon + "}";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void orderRunsFromThePageThroughTheSdkAndNavigationEndsOnTheMap() throws Exception {
        // the same-route servers on the address of the SDK's test environment, with a TTS replace rule for the trip
        server = new ShareApiServer(URI.create(ServerEnvConfig.shareApiBaseUrl).getPort());
        server.putCloudConfig("SCTXDriverTTSConfig",
                "{\"ttsReplaceConfig\":{\"0\":{\"orderStatus\":[3],\"rules\":[{\"pattern\":\"公里\",\"replace\":\"千米\"},"
                + "{\"pattern\":\"开始导航\",\"replace\":\"出发\"}]}}}", "7");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        new PrefsStore("agree_navi_declare_info").putBoolean("agree_navi_declare", true);
        // the cloud turns the early same-route set-up on
        CloudConfig.INSTANCE.updateConfig("sctxConfig", "{\"sctxOptimizationSw_android_v4\":true}");

        // the host start: splash, 同意, the map with its home page
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_accept).performClick();
        Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        IAjxContext page = ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();
        Ajx ajx = Ajx.getInstance();
        List<String> spoken = Collections.synchronizedList(new ArrayList<>());
        SpeechBridge.getInstance().setListener((text, code) -> spoken.add(text));

        // an order with the passenger's position and one way point, through its states
        ajx.invokeModuleMethod(page, "sctx", "initOrder", "{\"orderId\":\"A1\",\"orderType\":0,\"orderState\":25001,"
                + "\"pickUpPos\":" + pos(39.99, 116.48) + ",\"endPos\":" + pos(40.00, 116.49) + "}");
        ajx.invokeModuleMethod(page, "sctx", "setNormalWayPointList", "{\"normalWayPoint\":[" + pos(39.995, 116.485) + "]}");
        for (int state : new int[]{35000, 55000, 65000}) {
            ajx.invokeModuleMethod(page, "sctx", "setOrderState", "{\"orderId\":\"A1\",\"orderState\":" + state + "}");
        }
        List<Object> events = new ArrayList<>();
        ajx.invokeModuleMethod(page, "sctx", "setCommonListener", (JsFunctionCallback) args -> events.add(args[0]));
        NaviSession session = (NaviSession) OrderStateListenerManager.getInstance().getOrderStateListener("A1");
        // the SDK fetches its cloud config (with the test key the session set) and reads it from its cache at a start
        CloudConfigManager.getInstance().fetchCloudConfigAsync();
        waitFor(() -> CloudConfigPrefs.getConfigValue("SCTXDriverTTSConfig") != null);
        CloudConfigManager.getInstance().loadCachedConfigs();
        waitFor(() -> session.calcRouteSuccess);
        ajx.invokeModuleMethod(page, "sctx", "startNavi", "{}", (JsFunctionCallback) args -> null, "A1");
        waitFor(() -> !spoken.isEmpty());

        // the route runs through the way point on the navigation engine
        assertEquals(1, AMapNavi.getInstance(app).getNaviPath().getWayPoint().size());
        assertEquals(39.995, AMapNavi.getInstance(app).getNaviPath().getWayPoint().get(0).getLatitude(), 1e-9);
        assertTrue(events.toString(), events.toString().contains("onStartNavi"));
        assertTrue(spoken.get(0), spoken.get(0).contains("千米"));
        assertFalse(spoken.get(0).contains("公里"));
        assertTrue(spoken.get(0), spoken.get(0).contains("出发"));

        // three positions go up as the order's track; a refused upload goes again
        server.refuse("v1/traffic/track/upload", 1);
        for (int i = 1; i <= 3; i++) {
            drive(lm, i);
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        waitFor(() -> trackPoints().size() >= 3);
        assertEquals(3, trackPoints().size());
        List<ShareApiServer.Call> uploads = server.calls("v1/traffic/track/upload");
        JSONObject last = uploads.get(uploads.size() - 1).json();
        assertEquals("A1", last.getString("orderId"));
        assertEquals(3, last.getInt("orderState"));
        assertEquals((116.48 + 3 * 0.001) + "," + (39.99 + 3 * 0.001), last.getString("carPosition"));
        String refused = uploads.get(0).json().getJSONArray("trackPoints").getJSONObject(0).getString("location");
        assertTrue(uploads.get(1).json().getJSONArray("trackPoints").toString().contains(refused));

        // the engine guides on the device's fixes: the remaining way falls, and at the end the page hears the arrival
        for (int i = 4; i <= 10; i++) {
            int before = NavInfoState.remainingDistance;
            drive(lm, i);
            assertTrue(NavInfoState.remainingDistance + " < " + before, NavInfoState.remainingDistance < before);
        }
        assertTrue(events.toString(), events.toString().contains("onArriveDestination"));

        // leaving navigation goes back to the map
        ajx.invokeModuleMethod(page, "sctx", "stopNavi", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(events.toString(), events.toString().contains("onStopNavi"));
        assertFalse(session.isNaviRunning());
    }

    /** The device's GPS fix number i on the route, 1 to 10 running to its end. */
    private static void drive(LocationManager lm, int i) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99 + i * 0.001);
        fix.setLongitude(116.48 + i * 0.001);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(i * 2_000_000_000L);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> trackPoints() {
        List<String> points = new ArrayList<>();
        for (ShareApiServer.Call c : server.calls("v1/traffic/track/upload")) {
            JSONArray tp = c.json().optJSONArray("trackPoints");
            for (int i = 0; tp != null && i < tp.length(); i++) {
                String p = tp.optJSONObject(i).optString("location");
                if (!points.contains(p)) {
                    points.add(p);
                }
            }
        }
        return points;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
