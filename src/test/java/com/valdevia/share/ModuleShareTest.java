package com.valdevia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.torretro.dazhongcx.chuz.ddshare.DDShareActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareContext;

@RunWith(RobolectricTestRunner.class)
public class ModuleShareTest {
    private static final String DINGTALK = "com.alibaba.android.rimet";
    /**
     * The channel value is echoed back in the page's answer, as the last assertion of the DingTalk
     * test checks.
     */
    private static final String SHARE = "{\"channel\":11,\"url\":\"https://example.org/trip\",\"title\":\"My trip\"}";

    private Application app;
    private IAjxContext page;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShareContext is reached through getInstance, so the app id set here is shared by every
        // test in the class.
        ShareContext.getInstance().getConfig().setDingTalkAppId("dingappid");
        Ajx.getInstance().registerModule(ModuleShare.class);
        page = Ajx.getInstance().createContext(app, "path://share.page.js", null, null, null);
    }

    private void launch() {
        // Every JS callback delivers a JSON string as its first argument. The tests parse it from
        // answers.
        Ajx.getInstance().invokeModuleMethod(page, "share", "launch", SHARE,
                (JsFunctionCallback) args -> answers.add((String) args[0]));
    }

    @Test
    public void dingTalkShareAnswersThePageWhenDingTalkCallsBack() throws Exception {
        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = DINGTALK;
        // Only this test gives DingTalk a version code and application info. The channel test
        // installs the bare package and still gets ACTION_SEND.
        dingTalk.versionCode = 500;
        dingTalk.applicationInfo = new ApplicationInfo();
        dingTalk.applicationInfo.packageName = DINGTALK;
        shadowOf(app.getPackageManager()).installPackage(dingTalk);

        launch();
        Intent toDingTalk = shadowOf(app).getNextStartedActivity();
        assertEquals(DINGTALK, toDingTalk.getPackage());
        assertEquals("https://example.org/trip", toDingTalk.getStringExtra("_dd_webpage_url"));
        // The page is not answered when DingTalk is opened, only once DingTalk calls back.
        assertTrue(answers.isEmpty());

        // DingTalk answers through the app's share callback activity
        SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
        // An error code of 0 in the response comes back to the page as code 0, with the original
        // channel.
        resp.mErrCode = 0;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // DingTalk's response reaches the app as intent extras on DDShareActivity, which hands it
        // on and finishes at once.
        DDShareActivity activity = Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtras(answer)).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(1, answers.size());
        JSONObject result = new JSONObject(answers.get(0));
        assertEquals(0, result.getInt("code"));
        assertEquals(11, result.getInt("channel"));
    }

    @Test
    public void withoutDingTalkThePageHearsUnavailableAndNothingStarts() throws Exception {
        launch();
        assertNull(shadowOf(app).getNextStartedActivity());
        // With DingTalk not installed, nothing is started and the page hears code -2.
        assertEquals(-2, new JSONObject(answers.get(0)).getInt("code"));
    }

    @Test
    public void miniProgramWithoutWeChatAnswersNotInstalled() throws Exception {
        ShareContext.getInstance().getConfig().setWeChatAppId("wxappid");
        Ajx.getInstance().invokeModuleMethod(page, "share", "wechatMiniProgram",
                "{\"userName\":\"gh_trip\",\"path\":\"pages/order\"}",
                (JsFunctionCallback) args -> answers.add((String) args[0]));

        JSONObject result = new JSONObject(answers.get(0));
        // With WeChat not installed, the mini program call answers errCode -100 and starts
        // nothing.
        assertEquals(-100, result.getInt("errCode"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelMessageGoesToThatAppOrTellsItIsNotInstalled() {
        // Here the channel is a package name, not a number. A missing package gives a toast
        // instead of an intent.
        String msg = "{\"channel\":\"" + DINGTALK + "\",\"shareMsg\":\"来坐我的车\"}";
        Ajx.getInstance().invokeModuleMethod(page, "share", "activateShareChannel", msg);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = DINGTALK;
        shadowOf(app.getPackageManager()).installPackage(dingTalk);
        Ajx.getInstance().invokeModuleMethod(page, "share", "activateShareChannel", msg);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(DINGTALK, sent.getPackage());
        assertEquals("来坐我的车", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
