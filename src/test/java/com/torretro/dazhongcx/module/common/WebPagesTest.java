package com.torretro.dazhongcx.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.DataItemBean;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.newApi.SysApi;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.module.settings.SettingActivity;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private SignedInDriver session;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void theAboutPageOpensFromTheSettingsWithTheLinkTheServerGave() throws Exception {
        // The home screen keeps the dictionary's page links; here the same request is made.
        AtomicReference<SysDataBean> dictionary = new AtomicReference<>();
        // The subscriber needs a context, so a settings screen is set up only to supply one.
        new SysApi().getSysData("协议", new RxJavaSubscribeHelper<SysDataBean>(Robolectric.setupActivity(SettingActivity.class), false) {
            @Override
            public void onResult(SysDataBean result) {
                dictionary.set(result);
            }
        });
        // The answer arrives off the test thread, so wait until it is stored.
        SignedInDriver.await(() -> dictionary.get() != null);
        String about = null;
        // When several items are named 关于我们, the last one wins; other items keep the value found
        // so far.
        for (DataItemBean item : dictionary.get().getData()) {
            about = "关于我们".equals(item.getDictName()) ? item.getDictValue() : about;
        }
        // The link points at the test backend, which serves the page as a stored file.
        assertEquals(session.backend.url() + "h5/about.html", about);
        assertTrue(new String(session.backend.store().files.get("h5/about.html"), "UTF-8").contains("关于我们"));
        // "Link_Aboutour" is the key the settings screen reads: the page below loads exactly this
        // link.
        SharePreferencesManager.getInstance().saveString("Link_Aboutour", about);

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.rl_aboutour).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_wtitle)).getText().toString());
        assertEquals(about, loaded(page, R.id.w_web));
    }

    @Test
    public void theRecommendPageCarriesTheDriverAndAMissingLinkClosesThePage() {
        SharePreferencesManager.getInstance().saveString("recommend_h5", "https://h5.example/recommend");
        Bundle extras = new Bundle();
        extras.putString("tag", "recommend");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The driver's phone and id are appended as dirPhone and dirId query parameters.
        assertEquals("https://h5.example/recommend?dirPhone=" + SignedInDriver.PHONE + "&dirId=" + session.driver.cid,
                loaded(page, R.id.w_web));

        // The same extras with the tag changed to "agreement", for which no link is saved.
        extras.putString("tag", "agreement");
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras)).setup().get();
        // With no link, the page shows the toast and finishes instead of loading.
        assertTrue(empty.isFinishing());
        assertEquals("链接地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWhitePageShowsItsTitleAndUrl() {
        Activity from = Robolectric.setupActivity(SettingActivity.class);
        WhiteWebActivity.start(from, "提现说明", "https://h5.example/withdraw");
        // WhiteWebActivity.start starts the page from the given activity, so the intent is read
        // from that activity's shadow.
        WhiteWebActivity page = Robolectric.buildActivity(WhiteWebActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("提现说明", ((TextView) page.findViewById(R.id.default_tv_title)).getText().toString());
        assertEquals("https://h5.example/withdraw", loaded(page, R.id.wb_content));
    }
}
