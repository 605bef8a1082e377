// Stand-in for ML Kit face detection (com.google.mlkit, not served; the detector model runs on the
// device): each frame is answered with the faces the run put in front of the camera
// (FaceDetection.play), not measured from the pixels.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public final class FaceDetector implements AutoCloseable {
    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        return Tasks.forResult(FaceDetection.inFrontOfCamera());
    }

    @Override
    public void close() {
        closed = true;
    }
}
