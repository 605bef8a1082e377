package com.valdevia.ajx3.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalkNaviController;

/** The page's "walknaviturnimage" view shows the turn of each walk guidance once it has a turn type. */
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
}
