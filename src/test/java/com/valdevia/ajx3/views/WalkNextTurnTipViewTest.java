package com.valdevia.ajx3.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalkNaviController;

/**
 * The page's navigation views: "walknaviturnimage" shows the turn of each walk guidance once it has a
 * turn type; "navispeed" takes its sizes and colours from the page's attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkNextTurnTipViewTest {
    @Test
    public void theTurnImageFollowsWalkGuidanceAfterTheTurnTypeIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxContext page = new AjxContext(1, activity, "path://walk.page.js", null, null, new AjxDomTree(new FrameLayout(activity)));
        // The view is created by its registered tag name, as a page's markup would create it.
        WalkNextTurnTipView view = (WalkNextTurnTipView) Ajx.getInstance().createView(page, "walknaviturnimage");

        // A guidance update before any turnType leaves the image without a drawable.
        WalkNaviController.getInstance().onNaviInfoUpdate(new NaviInfo());
        assertNull(view.getmNextTurnTipView().getDrawable());

        // Once turnType is set, the next update must give the image a drawable.
        view.setAttribute("turnType", "1", true, false, false, false);
        WalkNaviController.getInstance().onNaviInfoUpdate(new NaviInfo());
        assertNotNull(view.getmNextTurnTipView().getDrawable());
    }

    @Test
    public void theSpeedViewAppliesThePagesAttributesThroughItsProperty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxContext page = new AjxContext(1, activity, "path://navi.page.js", null, null, new AjxDomTree(new FrameLayout(activity)));
        // Created by its tag, so the attributes go through the view's property the way a page sets
        // them.
        Ajx3SpeedView view = (Ajx3SpeedView) Ajx.getInstance().createView(page, "navispeed");

        view.setAttribute("width", "60", true, false, false, false);
        view.setAttribute("fontSize", "20", true, false, false, false);
        view.setAttribute("color", "#FF0000", true, false, false, false);
        // A width of 60 is expected to give the text a width of 42 standard units, converted to
        // pixels and truncated to int.
        assertEquals((int) DimensionUtils.standardUnitToPixelPrecise(42), view.getmTextView().getLayoutParams().width);
        // fontSize 20 is expected as 20 standard units in pixels, within 0.01.
        assertEquals((int) DimensionUtils.standardUnitToPixelPrecise(20), view.getmTextView().getTextSize(), 0.01f);
        // "#FF0000" must parse to Color.RED.
        assertEquals(Color.RED, view.getmTextView().getCurrentTextColor());
    }
}
