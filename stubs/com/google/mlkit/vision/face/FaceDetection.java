// Stand-in for ML Kit face detection (com.google.mlkit, not served): the detector client, and what
// the camera sees, which a run plays (play) as the device's camera would see it: one face per frame
// the detector gets, in order; the last one stays in front of the camera.
package com.google.mlkit.vision.face;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FaceDetection {
    private static final ArrayDeque<Face> coming = new ArrayDeque<>();

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }

    /** The faces of the frames to come, one per frame (none: no face in front of the camera). */
    public static synchronized void play(Face... faces) {
        coming.clear();
        coming.addAll(Arrays.asList(faces));
    }

    static synchronized List<Face> inFrontOfCamera() {
        if (coming.isEmpty()) return Collections.emptyList();
        return Collections.singletonList(coming.size() > 1 ? coming.poll() : coming.peek());
    }
}
