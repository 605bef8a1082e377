package com.valdevia.ajx3.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import unnamed.QrCodeUtils;

/** The "multiqrscan" view reads a QR code from a camera frame and answers it to its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Ajx3MultiQrScanTest {
    @Test
    public void aQrCodeInFrontOfTheCameraIsAnsweredToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before the view is built, so it is already held when
        // the view starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AjxContext page = new AjxContext(1, activity, "path://scan.page.js", null, null, new AjxDomTree(new FrameLayout(activity)));
        Ajx3MultiQrScan view = new Ajx3MultiQrScan(page);
        // Measuring and laying out at 400 x 400 gives the view the size a real parent would.
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 400, 400);

        String path = QrCodeUtils.writeQrBitmap("order:A1", 300, new File(app.getCacheDir(), "qr.png").getPath());
        byte[] png = Files.readAllBytes(new File(path.substring("file://".length())).toPath());
        // Scaled to the view's 400 x 400 without filtering, so the code's module edges stay sharp.
        Bitmap qr = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(png, 0, png.length), 400, 400, false);
        // The frame goes to the camera use case bound last, as if the camera had captured it.
        ProcessCameraProvider.lastBound.deliverFrame(new Frame(qr));
        // The answer may come from another thread. This waits up to 100 x 20 ms = 2 s, draining
        // the main looper each round, and stops at the first event.
        for (int i = 0; i < 100 && page.jsEvents.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        EventInfo answer = page.jsEvents.get(0);
        assertEquals("scanSuccessRes", answer.eventName);
        assertEquals("order:A1", answer.content.get("resStr"));
        // Code 1 comes with the decoded text.
        assertEquals(1, answer.content.get("code"));
    }

    /** A frame made from a bitmap. */
    private static final class Frame implements ImageProxy, ImageInfo {
        private final Bitmap bitmap;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public int getRotationDegrees() { return 0; }
        @Override public long getTimestamp() { return 0; }
        @Override public Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return bitmap; }
        @Override public void close() { }
    }
}
