package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNavi;
import com.amap.sctx.SCTXConfig;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsActionRegistry;
import unnamed.JsPageWrapper;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/** JS actions run by name from a pushed page act on that page. */
@RunWith(RobolectricTestRunner.class)
public class JsPageActionsTest {
    private final List<String> answers = new ArrayList<>();
    private Ajx3Page page;
    private JavaScriptMethods methods;

    @Before
    public void pushPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://order.page.js");
        container.addPage(Ajx3Page.class, params);
        page = (Ajx3Page) PageManager.getCurrentPage();
        methods = new JavaScriptMethods(new JsPageWrapper(page), new JsActionRegistry());
    }

    @Test
    public void setInterceptKeepsThePageOnBackUntilTurnedOff() throws Exception {
        methods.callJsActionByOuter("{\"action\":\"setIntercept\",\"isIntercepted\":true}", answers::add);
        page.onBackPressed();
        assertSame(page, PageManager.getCurrentPage());
        assertEquals(page.getWebUuid(), new JSONObject(answers.get(0)).getString("webUUid"));

        methods.callJsActionByOuter("{\"action\":\"setIntercept\"}", answers::add);
        page.onBackPressed();
        assertTrue(PageManager.getCurrentPage() != page);
    }

    @Test
    public void pageIndexSetsThePageResultAndIgnoresAMissingValue() {
        methods.callJsActionByOuter("{\"action\":\"pageIndex\",\"value\":3}", answers::add);
        methods.callJsActionByOuter("{\"action\":\"pageIndex\"}", answers::add);
        assertEquals(3, page.getResultCode());
    }

    @Test
    public void contextRefreshOpensTheLocationSettings() {
        methods.callJsActionByOuter("{\"action\":\"contextRefresh\"}", answers::add);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.getAction());
    }

    @Test
    public void requestPermissionAsksTheSettingsAndAnswersTheirResultToTheCallback() throws Exception {
        NewMapActivity map = Robolectric.buildActivity(NewMapActivity.class).get();
        AMapAppGlobal.setNewMapActivity(map);
        methods.callJsActionByOuter("{\"action\":\"requestPermission\"}", answers::add);
        Intent asked = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertTrue(answers.isEmpty());

        map.handleActivityResult(10086, Activity.RESULT_OK, null);
        assertTrue(new JSONObject(answers.get(0)).getBoolean("result"));
    }

    @Test
    public void screenAlwaysOnSetsTheNavigationScreenToStayBright() throws Exception {
        SCTXConfig.init(RuntimeEnvironment.getApplication());
        methods.callJsActionByOuter("{\"action\":\"screenAlwaysOn\",\"type\":1}", answers::add);
        assertTrue(AMapNavi.getInstance(page.getContext()).getNaviSetting().isScreenAlwaysBright());
        methods.callJsActionByOuter("{\"action\":\"screenAlwaysOn\"}", answers::add);
        assertTrue(!AMapNavi.getInstance(page.getContext()).getNaviSetting().isScreenAlwaysBright());
    }

    @Test
    public void contentAnswersTheInstalledAppsPackage() throws Exception {
        methods.callJsActionByOuter("{\"action\":\"content\"}", answers::add);
        JSONObject content = new JSONObject(answers.get(0)).getJSONObject("content");
        assertEquals(page.getContext().getPackageName(), content.getString("packageName"));
    }
}
