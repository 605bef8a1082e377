// Stand-in for CameraX (androidx.camera, not served): camera settings changed while it runs.
package androidx.camera.core;

public interface CameraControl {
    void enableTorch(boolean torch);
}
