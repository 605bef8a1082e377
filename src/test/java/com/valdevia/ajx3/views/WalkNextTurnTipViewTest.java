package com.valdevia.ajx3.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageManager;
import unnamed.WalkNaviController;

/**
 * The page's navigation views: "walknaviturnimage" shows the turn of each walk guidance once it has a
 * turn type; "navispeed" takes its sizes and colours from the page's attributes. A walk the page plans
 * is drawn on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkNextTurnTipViewTest {
    @Test
    public void theTurnImageFollowsWalkGuidanceAfterTheTurnTypeIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxContext page = new AjxContext(1, activity, "path://walk.page.js", null, null, new AjxDomTree(new FrameLayout(activity)));
        WalkNextTurnTipView view = (WalkNextTurnTipView) Ajx.getInstance().createView(page, "walknaviturnimage");

        WalkNaviController.getInstance().onNaviInfoUpdate(new NaviInfo());
        assertNull(view.getmNextTurnTipView().getDrawable());

        view.setAttribute("turnType", "1", true, false, false, false);
        WalkNaviController.getInstance().onNaviInfoUpdate(new NaviInfo());
        assertNotNull(view.getmNextTurnTipView().getDrawable());
    }

    @Test
    public void theSpeedViewAppliesThePagesAttributesThroughItsProperty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxContext page = new AjxContext(1, activity, "path://navi.page.js", null, null, new AjxDomTree(new FrameLayout(activity)));
        Ajx3SpeedView view = (Ajx3SpeedView) Ajx.getInstance().createView(page, "navispeed");

        view.setAttribute("width", "60", true, false, false, false);
        view.setAttribute("fontSize", "20", true, false, false, false);
        view.setAttribute("color", "#FF0000", true, false, false, false);
        assertEquals((int) DimensionUtils.standardUnitToPixelPrecise(42), view.getmTextView().getLayoutParams().width);
        assertEquals((int) DimensionUtils.standardUnitToPixelPrecise(20), view.getmTextView().getTextSize(), 0.01f);
        assertEquals(Color.RED, view.getmTextView().getCurrentTextColor());
    }

    /** A walk to the pick-up point planned by the home page through "sctx": the walk route is drawn on the map. */
    @Test
    public void walkRoutePlannedByThePageIsDrawnOnTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_accept).performClick();
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        IAjxContext page = ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();
        // the driver's GPS fix, where the walk starts
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(2_000_000_000L);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> events = new ArrayList<>();
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "walkRoutePlan", "{\"orderId\":\"W1\","
                + "\"pickUpPos\":{\"lat\":39.995,\"lon\":116.485},\"endPos\":{\"lat\":40.0,\"lon\":116.49}}",
                (JsFunctionCallback) args -> events.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();

        List<LatLng> drawn = new ArrayList<>();
        for (Object overlay : map.mapHolder.getMap().getMapOverlays()) {
            if (overlay instanceof Polyline) {
                drawn.addAll(((Polyline) overlay).getPoints());
            }
        }
        assertTrue(events.toString(), events.toString().contains("\"type\":4"));
        assertEquals(List.of(new LatLng(39.99, 116.48), new LatLng(39.995, 116.485)), drawn);
    }
}
