package com.torretro.dazhongcx.module.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh signed-in session with its own backend, stopped in tearDown so no state
 * carries into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
    private SignedInDriver session;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 40x30 PNG, so that every upload sends non-empty bytes and the stored-length
        // checks below mean something. PNG is lossless, so the quality value of 100 has no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theAvatarAndThePaymentCodeAreUploadedToTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric treats permissions as denied until they are granted, so they are granted
        // before any tap.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Avatar: tap the photo, choose the album, and the album hands back a file.
        PersonalActivity personal = Robolectric.setupActivity(PersonalActivity.class);
        personal.findViewById(R.id.iv_photo).performClick();
        // The album button is in the popup that the photo tap opened, so it is looked up in the
        // latest popup window.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(personal).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png());
        }
        // The result is sent back on the intent the screen started, so it reaches the request that
        // asked for it.
        shadowOf(personal).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        SignedInDriver.await(() -> session.driver.headPic != null);
        String avatar = session.driver.headPic;
        // The backend stores files under their path without the base URL, so headPic must start
        // with backend.url() for this lookup to find anything.
        assertTrue(session.backend.store().files.get(avatar.replace(session.backend.url(), "")).length > 0);
        SignedInDriver.await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // Payment QR: tap the Alipay frame, a gallery app hands back a content Uri.
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(getContent, gallery);
        TwoMaActivity qr = Robolectric.setupActivity(TwoMaActivity.class);
        qr.findViewById(R.id.rl_zfb).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(qr).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // A ByteArrayInputStream can be read only once, so only one read of this Uri gets the
        // bytes.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        shadowOf(qr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        SignedInDriver.await(() -> session.driver.alipayQrCode != null);
        String code = session.driver.alipayQrCode;
        assertTrue(session.backend.store().files.get(code.replace(session.backend.url(), "")).length > 0);

        // The profile now gives both back: the QR screen keeps its code, the avatar comes with the home data.
        Robolectric.setupActivity(TwoMaActivity.class);
        // This second QR screen loads the profile over the network and keeps the code under
        // "zhiPic", so the test waits for it.
        SignedInDriver.await(() -> code.equals(SharePreferencesManager.getInstance().readString("zhiPic")));
        // The avatar is unchanged by the QR upload.
        assertEquals(avatar, session.driver.headPic);
    }
}
