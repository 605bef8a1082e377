package com.valdevia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheFileFromTheIntentAndPausesWithTheActivity() {
        String path = "/sdcard/video/trip.mp4";
        // The shadow player only plays data sources registered here: 12,000 ms long, prepared with
        // no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(12000, 0));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("filePath", path)).setup();
        VideoPlayerActivity activity = controller.get();
        // the screen hands the view its surface (no rendering here)
        activity.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The idle lets the prepare and start callbacks run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.videoView.isPlaying());

        // Pausing the activity must stop playback.
        controller.pause();
        assertFalse(activity.videoView.isPlaying());
    }
}
