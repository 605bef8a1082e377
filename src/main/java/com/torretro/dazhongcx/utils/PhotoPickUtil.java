package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Photo from the camera (request 902, written to the given path) or from the album (request 901).
 */
public class PhotoPickUtil {
    public static final int REQUEST_CAMERA = 902;
    public static final int REQUEST_ALBUM = 901;

    public static String newImagePath(Context context) {
        // App-specific external pictures directory; null when external storage is unavailable, in
        // which case internal files are used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The mkdirs result is ignored; it is false for a directory that already exists.
        dir.mkdirs();
        // Only builds a unique path from the current time; the camera writes the file.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    private static Intent captureIntent(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to this file instead of
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        return intent;
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result is a content uri; FileUtils.getPathFromUri maps it to a file path.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static void captureImage(Activity activity, String path) {
        activity.startActivityForResult(captureIntent(path), REQUEST_CAMERA);
    }

    public static void captureImage(Fragment fragment, String path) {
        // The result arrives in this fragment's onActivityResult, with REQUEST_CAMERA.
        fragment.startActivityForResult(captureIntent(path), REQUEST_CAMERA);
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    public static void pickImage(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }
}
