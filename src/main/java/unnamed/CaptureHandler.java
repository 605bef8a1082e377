/*
 * Runs on the handler's looper to coordinate camera preview, autofocus and a background
 * DecodeThread through messages. The constructor starts the decode thread and camera preview, then
 * startPreview moves from SUCCESS to PREVIEW and asks the camera to deliver one frame to the
 * decode thread and to start autofocus. A failed decode asks for another frame; a successful one
 * moves to SUCCESS, stopping the frame and focus loops, and passes the image path and face count
 * to the listener. quitSynchronously moves to DONE and shuts the decode thread down.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.minimap.ajx3.R;

public class CaptureHandler extends Handler {
    public final CameraManager4 cameraManager;
    public final DecodeThread decodeThread;
    public final FaceDecodeListener listener;
    public State state;

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureHandler(FaceDecodeListener faceDecodeListener, PreviewParams previewParams, CameraManager4 cameraManager) {
        this.listener = faceDecodeListener;
        this.decodeThread = new DecodeThread(faceDecodeListener, previewParams);
        this.decodeThread.start();
        // State starts as SUCCESS because startPreview acts only in that state.
        this.state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        startPreview();
    }

    public void quitSynchronously() {
        this.state = State.DONE;
        this.cameraManager.stopPreview();
        // The quit message stops the decode thread's loop; join waits at most 500 ms, so shutdown
        // can return while that thread is still running.
        Message.obtain(this.decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            this.decodeThread.join(500);
        } catch (InterruptedException e) {
            Logger2.logException(e);
            // Restores the interrupt flag that InterruptedException cleared, so callers can still
            // see it.
            Thread.currentThread().interrupt();
        }
        // Clears messages already queued, so no focus or decode result is handled after DONE.
        removeMessages(R.id.auto_focus);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewDelayed() {
        // The restart runs after 1000 ms and only has an effect if the state is SUCCESS at that
        // moment.
        sendMessageDelayed(Message.obtain(this, R.id.restart_preview), 1000);
    }

    public void startPreview() {
        // The guard stops a second frame and focus request while one is already pending, and stops
        // any restart after quit.
        if (this.state == State.SUCCESS) {
            this.state = State.PREVIEW;
            this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), R.id.decode);
            this.cameraManager.requestAutoFocus(this, R.id.auto_focus);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Autofocus repeats only while previewing; after a success or quit the loop ends.
            if (this.state == State.PREVIEW) {
                this.cameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            startPreview();
        } else if (message.what == R.id.decode_succeeded) {
            this.state = State.SUCCESS;
            Bundle data = message.getData();
            if (data != null) {
                // A Bundle without these keys yields null for the path and 0 for the count.
                String string = data.getString("face_image_file_path");
                int i = data.getInt("face_number");
                FaceDecodeListener faceDecodeListener = this.listener;
                if (faceDecodeListener != null) {
                    faceDecodeListener.onFaceImageDecode(string, i);
                }
            }
        } else if (message.what == R.id.decode_failed) {
            // A failure asks for the next frame at once, keeping the decode loop running until a
            // success.
            this.state = State.PREVIEW;
            this.cameraManager.requestPreviewFrame(this.decodeThread.getHandler(), R.id.decode);
        }
    }
}
