// The camera screen: it asks the system camera for a photo in
// CameraConst.FOLDER_NAME and answers "camera_pic_path" and "shooted_orientation" (from its EXIF).
package com.valdevia.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.autonavi.gdtaojin.camera.CameraConst;

import java.io.File;

public class CameraSourceActivity extends Activity {
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        File dir = new File(CameraConst.FOLDER_NAME == null ? getCacheDir().getPath() : CameraConst.FOLDER_NAME);
        dir.mkdirs();
        photo = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo", photo.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || !photo.exists()) {
            setResult(RESULT_CANCELED);
        } else {
            int degrees = 0;
            try {
                int o = new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                degrees = o == 6 ? 90 : o == 3 ? 180 : o == 8 ? 270 : 0;
            } catch (Exception ignored) {
            }
            setResult(RESULT_OK, new Intent().putExtra("camera_pic_path", photo.getPath())
                    .putExtra("shooted_orientation", degrees));
        }
        finish();
    }
}
