package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudConfig;
import unnamed.NaviSession;
import unnamed.OrderStateListenerManager;
import unnamed.PageManager;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ModuleSCTXTest {

    private static String pos(double lat, double lon) {
        return "{\"lat\":" + lat + ",\"lon\":" + lon + "}";
    }

    /** The home page runs an order with two way points through "sctx": its session takes the new state and the navigation starts. */
    @Test
    public void pageRunsAnOrderThroughItsSession() {
        // a device with free storage, where the driver agreed to the privacy terms and the navigation declaration
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1_000_000, 500_000, 500_000);
        new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getPreferences().edit().putBoolean("privacy_agreed_flag", true).commit();
        new PrefsStore("agree_navi_declare_info").putBoolean2("agree_navi_declare", true);
        // the cloud turns the early same-route set-up on
        CloudConfig.INSTANCE.updateConfig("sctxConfig", "{\"sctxOptimizationSw_android_v4\":true}");
        Robolectric.buildActivity(NewMapActivity.class).setup();
        IAjxContext page = ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();
        Ajx ajx = Ajx.getInstance();

        String ways = "[{\"orderId\":\"P1\",\"pickUpPos\":" + pos(39.92, 116.34) + ",\"endPos\":" + pos(39.96, 116.42) + "},"
                + "{\"orderId\":\"P2\",\"pickUpPos\":" + pos(39.93, 116.36) + ",\"endPos\":" + pos(39.97, 116.44) + "}]";
        ajx.invokeModuleMethod(page, "sctx", "initOrder", "{\"orderId\":\"A1\",\"orderType\":0,\"orderState\":25001,"
                + "\"nativeParams\":{\"mapUpgrade\":true},\"passengersWay\":" + ways + "}");
        ajx.invokeModuleMethod(page, "sctx", "setOrderState",
                "{\"orderId\":\"A1\",\"orderState\":25002,\"passengersWay\":" + ways + "}");
        List<Object> events = new ArrayList<>();
        ajx.invokeModuleMethod(page, "sctx", "setCommonListener", (JsFunctionCallback) args -> events.add(args[0]));
        ajx.invokeModuleMethod(page, "sctx", "startNavi", "{}", (JsFunctionCallback) args -> null, "A1");
        ShadowLooper.idleMainLooper();

        NaviSession session = (NaviSession) OrderStateListenerManager.getInstance().getOrderStateListener("A1");
        assertEquals(25002, session.getOrderState());
        assertEquals("[{\"callbackType\":\"onStartNavi\"}]", events.toString());
        // a state without its order id is dropped
        ajx.invokeModuleMethod(page, "sctx", "setOrderState", "{\"orderState\":25003}");
        assertEquals(25002, session.getOrderState());
    }
}
