package com.torretro.dazhongcx.module.update;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ixdevan.module.base.upgrade.hotfix.HotFix;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.testing.SignedInDriver;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private SignedInDriver session;
    private Application app;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Beta.publishUpgrade(null);
        session.stop();
    }

    @Test
    public void noUpgradeIsOfferedUnlessOneIsPublished() {
        HotFix.queryPatch();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPublishedVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[50000];
        Arrays.fill(apk, (byte) 7);
        session.backend.store().files.put("apk/driver-4.5.0.apk", apk);
        Intent start = publish("apk/driver-4.5.0.apk");
        assertEquals(DownLoadVersionActivity.class.getName(), start.getComponent().getClassName());
        DownLoadVersionActivity activity = Robolectric.buildActivity(DownLoadVersionActivity.class, start).setup().get();
        assertEquals("新增运营数据", ((TextView) activity.findViewById(R.id.tv_new)).getText().toString());

        activity.findViewById(R.id.bt_nowDownLoad).performClick();
        AtomicReference<Intent> install = new AtomicReference<>();
        SignedInDriver.await(() -> {
            install.set(shadowOf(app).getNextStartedActivity());
            return install.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // the installer, another app, gets the apk through the app's FileProvider
        assertEquals("content", install.get().getData().getScheme());
        assertArrayEquals(apk, app.getContentResolver().openInputStream(install.get().getData()).readAllBytes());
    }

    @Test
    public void aMissingApkIsReportedAsAFailedDownloadAndNotInstalled() {
        Intent start = publish("apk/missing.apk");
        DownLoadVersionActivity activity = Robolectric.buildActivity(DownLoadVersionActivity.class, start).setup().get();
        activity.findViewById(R.id.bt_nowDownLoad).performClick();
        TextView desc = activity.findViewById(R.id.tv_desc);
        SignedInDriver.await(() -> "有新的更新".equals(desc.getText().toString()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Version 4.5.0 with its apk at the backend's path is published, and the app asks for upgrades. */
    private Intent publish(String apkPath) {
        UpgradeInfo info = new UpgradeInfo();
        info.apkUrl = session.backend.url() + apkPath;
        info.versionName = "4.5.0";
        info.newFeature = "新增运营数据";
        info.upgradeType = 1;
        Beta.publishUpgrade(info);

        HotFix.queryPatch();
        return shadowOf(app).getNextStartedActivity();
    }
}
