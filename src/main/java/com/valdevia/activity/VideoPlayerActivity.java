/*
 * Plays the video file named by the intent's filePath extra in a TextureVideoView with a
 * MediaController attached. Playback follows the lifecycle: it starts on each resume, pauses on
 * pause and is released on destroy. The back image simply finishes the activity.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.autonavi.minimap.common.R;
import com.valdevia.app.update.config.presenter.TextureVideoView;

public class VideoPlayerActivity extends Activity {

    public String filePath;
    public TextureVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        if (intent != null) {
            // filePath stays null when the intent is missing, and it is passed to setVideoPath as
            // it is.
            filePath = intent.getStringExtra("filePath");
        }
        videoView = (TextureVideoView) findViewById(R.id.textureVideoView);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(filePath);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start is called on every resume, pairing with the pause in onPause, so playback
        // continues after the activity returns to the foreground.
        videoView.start();
        videoView.requestFocus();
    }
}
