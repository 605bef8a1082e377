/*
 * Passes a MediaRecorder error to the service's record listener. The field is read when the error
 * happens, so a listener set later is still reached, and the error codes are not passed on.
 */
package unnamed;

import android.media.MediaRecorder;

import com.megvii.lv5.sdk.screen.service.MediaProjectionService;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final MediaProjectionService service;

    public RecorderErrorListener(MediaProjectionService service) {
        super();
        this.service = service;
    }

    @Override  // android.media.MediaRecorder$OnErrorListener
    public void onError(MediaRecorder recorder, int what, int extra) {
        RecordListener listener = this.service.recordListener;
        if (listener != null) {
            listener.onError();
        }
    }
}
