/*
 * Runnable that handles one camera preview frame. It first forces the owner's processor preview
 * size to 480 by 640 and always forwards the raw frame to the owner's preview callback. It then
 * runs full frame processing with the owner's rotation, region and options, subject to the
 * frame-count gate.
 */
package unnamed;

import android.hardware.Camera;

public class PreviewFrameTask implements Runnable {
    public final CameraPreview owner;
    public final byte[] frameData;
    public final int frameWidth, frameHeight;
    public final Camera camera;
    public PreviewFrameTask(CameraPreview owner, byte[] frameData, int frameWidth, int frameHeight, Camera camera) {
        this.owner = owner;
        this.frameData = frameData;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.camera = camera;
    }
    @Override
    public void run() {
        // fixed preview size handed to the frame processor
        owner.frameProcessor.previewWidth = 480;
        owner.frameProcessor.previewHeight = 640;
        owner.previewCallback.onPreviewFrame(frameData, camera);
        // The counter only advances when the static countFrames flag is set; this task never
        // raises it otherwise.
        if (CameraPreview.countFrames) owner.frameCount++;
        // With counting on and frameCount starting at 0, the first frame makes it 1 and is
        // processed, while the second makes it 2 and is skipped.
        if (owner.frameCount < 2)
            owner.frameProcessor.processFrame(
                    frameData,
                    owner.frameOptions,
                    frameWidth,
                    frameHeight,
                    owner.cameraConfig.getRotation(),
                    owner.detectRegion,
                    owner.detectOptions
            );
    }
}
