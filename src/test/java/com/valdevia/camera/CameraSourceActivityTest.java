package com.valdevia.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraSourceActivityTest {

    @Test
    public void theCameraAppWritesThePhotoThroughTheFileProvider() throws Exception {
        CameraSourceActivity activity = Robolectric.buildActivity(CameraSourceActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // the camera app, another app, writes the photo through the uri it was given (unbuffered; not closed,
        // as closing a provider's file descriptor needs java.io opened to Robolectric on Java 17)
        activity.getContentResolver().openOutputStream(output).write(new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        String path = shadowOf(activity).getResultIntent().getStringExtra("camera_pic_path");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
    }
}
