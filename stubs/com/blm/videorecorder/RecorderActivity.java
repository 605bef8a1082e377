// Stand-in for the video recorder library (com.blm.videorecorder, not served; the camera is a
// device): asks the system camera for a video in the save folder and answers its path in
// "extra_result_selection_path".
package com.blm.videorecorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class RecorderActivity extends Activity {
    public static final String EXTRA_SAVE_DIR = "save_dir";
    public static final String EXTRA_MAX_DURATION_MS = "max_duration_ms";

    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(EXTRA_SAVE_DIR);
        File folder = dir == null ? getCacheDir() : new File(dir);
        folder.mkdirs();
        video = new File(folder, System.currentTimeMillis() + ".mp4");
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));
        int maxMs = getIntent().getIntExtra(EXTRA_MAX_DURATION_MS, 0);
        if (maxMs > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Math.max(1, maxMs / 1000));
        }
        startActivityForResult(capture, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && video.exists()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(video.getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
