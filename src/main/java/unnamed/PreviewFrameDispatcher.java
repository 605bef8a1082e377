/*
 * Runnable that hands one camera preview frame to its owner's consumers. It copies the owner's
 * current view size onto the frame processor and passes the raw frame to the preview callback. The
 * processor then handles the frame with the owner's image format, camera orientation, display
 * rotation and front-camera flag.
 */
package unnamed;

import android.hardware.Camera;

public class PreviewFrameDispatcher implements Runnable {
    public final CameraPreviewer owner;
    public final byte[] frameData;
    public final int width;
    public final int height;
    public final Camera camera;

    public PreviewFrameDispatcher(CameraPreviewer owner, byte[] frameData, int width, int height, Camera camera) {
        this.owner = owner;
        this.frameData = frameData;
        this.width = width;
        this.height = height;
        this.camera = camera;
    }

    @Override
    public void run() {
        CameraPreviewer previewer = this.owner;
        byte[] frameData = this.frameData;
        int width = this.width;
        int height = this.height;
        Camera camera = this.camera;

        FrameProcessor processor = previewer.frameProcessor;
        // The size is copied when the runnable runs, so the processor sees the view size current
        // at that moment.
        processor.viewWidth = previewer.viewWidth;
        processor.viewHeight = previewer.viewHeight;
        previewer.previewCallback.onPreviewFrame(frameData, camera);
        previewer.frameProcessor.processFrame(frameData, previewer.imageFormat, width, height, previewer.cameraHelper.getOrientation(), previewer.displayRotation, previewer.isFrontCamera);
    }
}
