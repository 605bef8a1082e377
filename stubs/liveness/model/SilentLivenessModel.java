// Stand-in for the silent (anti-spoofing) liveness model that the silent stage runs on 640x480
// NV21 frames: a native model on the device, not in the tree. It scores each frame 0..1 (1: a real
// face) with the score of what the run put in front of the camera (show); the pixels are not read.
package liveness.model;

public final class SilentLivenessModel {
    private static volatile float inFront;
    private boolean released;

    /** How real the face in front of the camera is from now on, 0..1. */
    public static void show(float realness) {
        inFront = realness;
    }

    public float predict(byte[] nv21, int width, int height) {
        if (released) {
            throw new IllegalStateException("model released");
        }
        if (nv21.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("not an NV21 frame of " + width + "x" + height);
        }
        return inFront;
    }

    public void release() {
        released = true;
    }
}
