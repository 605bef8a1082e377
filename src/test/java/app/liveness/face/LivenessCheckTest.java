package app.liveness.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.valdevia.liveness.detect.R;
import com.valdevia.liveness.detect.api.LivenessResult;
import com.valdevia.liveness.detect.api.YYFaceSDK;
import com.valdevia.liveness.detect.ui.LivenessActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import liveness.model.SilentLivenessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A liveness check with a stand-in face that passes and one that fails. */
@RunWith(RobolectricTestRunner.class)
public class LivenessCheckTest {
    private LivenessActivity screen;

    /** Runs a shake-then-facing detection with the faces of the frames to come and how real they are. */
    private LivenessResult detect(float realness, Face... faces) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<LivenessResult> answers = new ArrayList<>();
        YYFaceSDK.INSTANCE.startDetect(caller, "{\"type\":\"3\",\"conf\":\"0.8\"}", r -> {
            answers.add(r);
            return Unit.INSTANCE;
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        screen = Robolectric.buildActivity(LivenessActivity.class, started).setup().get();
        SilentLivenessModel.show(realness);
        FaceDetection.play(faces);
        for (int frame = 0; answers.isEmpty() && frame < 400; frame++) {
            ProcessCameraProvider.lastBound.deliverFrame(new Frame(frame));
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        assertTrue(screen.isFinishing());
        return answers.get(0);
    }

    private static Face face(float yaw) {
        return new Face(new Rect(160, 80, 480, 400), 0f, yaw, 0f, 0.95f, 0.95f, 0.1f, 7);
    }

    @Test
    public void aRealFacePasses() throws Exception {
        LivenessResult result = detect(0.97f, face(25f), face(-25f), face(0f));
        assertEquals(0, result.getCode());
        assertEquals("真人", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
        assertTrue(new File(result.getImgPathList().get(0)).length() > 0);
    }

    @Test
    public void aPhotoFailsTheSilentCheck() throws Exception {
        LivenessResult result = detect(0.3f, face(25f), face(-25f), face(0f));
        assertEquals(1103, result.getCode());
        assertEquals("非真人", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void aPhotoAfterAShakingTipFailsAsPoseTrouble() throws Exception {
        // The facing task sees the head still turned (tip 8), so the silent failure is reported as 41005.
        LivenessResult result = detect(0.3f, face(25f), face(-25f), face(-25f), face(0f));
        assertEquals(41005, result.getCode());
    }

    /** A 640x480 YUV frame of the front camera. */
    private static final class Frame implements ImageProxy, ImageInfo {
        private final int number;

        Frame(int number) {
            this.number = number;
        }

        @Override public int getWidth() { return 640; }
        @Override public int getHeight() { return 480; }
        @Override public ImageInfo getImageInfo() { return this; }
        @Override public int getRotationDegrees() { return 0; }
        @Override public long getTimestamp() { return number * 66_000_000L; }
        @Override public Bitmap toBitmap() { return Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888); }
        @Override public void close() { }

        @Override
        public Image getImage() {
            Image.Plane[] planes = {plane(640, 640 * 480), plane(320, 320 * 240), plane(320, 320 * 240)};
            return new Image() {
                @Override public int getFormat() { return 35; }
                @Override public int getWidth() { return 640; }
                @Override public int getHeight() { return 480; }
                @Override public long getTimestamp() { return Frame.this.getTimestamp(); }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Plane[] getPlanes() { return planes; }
                @Override public void close() { }
            };
        }

        private static Image.Plane plane(int rowStride, int size) {
            ByteBuffer bytes = ByteBuffer.allocate(size);
            return new Image.Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return bytes; }
            };
        }
    }
}
