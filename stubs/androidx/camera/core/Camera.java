// Stand-in for CameraX (androidx.camera, not served): an opened camera and its torch.
package androidx.camera.core;

import java.util.List;

public final class Camera {
    public final List<UseCase> useCases;
    public boolean torchOn;

    public Camera(List<UseCase> useCases) {
        this.useCases = useCases;
    }

    public CameraControl getCameraControl() {
        // Only records the flag here; CameraX's enableTorch returns a ListenableFuture and
        // switches the device's torch.
        return on -> torchOn = on;
    }

    /** A frame from the device: every bound ImageAnalysis gets it. */
    public void deliverFrame(ImageProxy frame) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).deliver(frame);
            }
        }
    }
}
