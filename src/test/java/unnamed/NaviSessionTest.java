package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.business.sctx.ModuleSCTX;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** An order's navigation session: its route through the way points, the route event and the route upload. */
@RunWith(RobolectricTestRunner.class)
public class NaviSessionTest {
    private static final String ORDER = "{\"orderId\":\"A1\",\"orderState\":25001,\"orderType\":0,"
            + "\"pickUpPos\":{\"lat\":39.90,\"lon\":116.30},\"endPos\":{\"lat\":39.98,\"lon\":116.46}}";
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private final List<String> events = new ArrayList<>();
    private volatile int answer = 200;
    private HttpServer server;
    private Activity activity;
    private IAjxContext page;
    private NaviSession session;

    @Before
    public void startSession() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/common/log/event", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AccessibilityUtil.mainCache.putString("serverHost", "http://127.0.0.1:" + server.getAddress().getPort());
        RouteCallbackHolder.getInstance().addEventCallback(args -> events.add(String.valueOf(args[0])));
        activity = Robolectric.setupActivity(Activity.class);
        NaviViewWrapper holder = new NaviViewWrapper(activity);
        Ajx.getInstance().registerModule(ModuleSCTX.class);
        page = Ajx.getInstance().createContext(activity, "path://order.js", null, null, null);
        session = NaviSession.getInstance(page, holder.getMap(), holder, new RelativeLayout(activity), ORDER);
        List<LatLng> stops = new ArrayList<>();
        stops.add(new LatLng(39.92, 116.34));
        stops.add(new LatLng(39.94, 116.38));
        stops.add(new LatLng(39.96, 116.42));
        session.drawPath(stops, null, true, ORDER);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The page starts the trip: the order's route is calculated through its way points. */
    private AMapNaviPath calculateRoute() throws Exception {
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "setOrderState", "{\"orderId\":\"A1\",\"orderState\":65000}");
        AMapNavi navi = AMapNavi.getInstance(activity);
        waitFor(() -> !uploads.isEmpty() && navi.getNaviPath() != null, 10000);
        waitFor(() -> false, 500); // the server's answer
        return navi.getNaviPath();
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean cached() {
        return RouteOrderCache.getInstance().getRoutes().containsKey("A1##65000");
    }

    @Test
    public void routeThroughTheWayPointsIsReportedAndARefusedUploadGoesOnTheNextPass() throws Exception {
        answer = 500;
        AMapNaviPath path = calculateRoute();

        assertEquals(3, path.getWayPoint().size());
        assertEquals(path.getPathid(), NaviSession.getCurrentPathId(session).get());
        assertTrue(session.calcRouteSuccess);
        assertTrue(events.contains("{\"type\":3,\"data\":{\"value\":\"1\"}}"));
        JSONObject upload = new JSONObject(uploads.get(0));
        assertEquals("navipath", upload.getString("event"));
        JSONObject route = upload.getJSONObject("params");
        assertEquals("A1", route.getString("orderId"));
        assertEquals(5, route.getString("routePath").split(";").length);
        // The server refused the route: the copy kept for a retry stays until a pass sends it.
        assertTrue(cached());

        answer = 200;
        RouteOrderCache.getInstance().cleanExpiredRoutes();
        waitFor(() -> !cached(), 10000);
        assertEquals(2, uploads.size());
        assertFalse(cached());
    }

    /** The driver leaves navigation with the navi back button: the map gets its whole container back and navigation stops. */
    @Test
    public void naviBackButtonGivesTheMapItsContainerBack() {
        assertTrue(session.naviCallback.onNaviBackClick());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) NaviSession.getMapContainer(session).getLayoutParams();
        assertEquals(0, params.topMargin);
        assertEquals(2, NaviCallbackManager.getInstance().getMapMode());
    }
}
