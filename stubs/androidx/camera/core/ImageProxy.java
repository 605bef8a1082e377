// Stand-in for CameraX (androidx.camera, not served): a camera frame as the analyzers get it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    /** The frame's YUV image; null when the frame has none (a frame made from a bitmap). */
    Image getImage();

    Bitmap toBitmap();

    @Override
    void close();
}
