package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class PreviewCallback implements Camera.PreviewCallback {
  public Handler frameHandler;
  public int frameWhat;
  public boolean paused = false;

  // 实际上是控制帧数据的处理 onPreviewFrame 方法的执行
  public void pause(final Camera camera) {
    // Frames arriving while paused are dropped, not queued.
    paused = true;
    // Clear any pending one-shot preview callback
    camera.setOneShotPreviewCallback(null);
  }

  public void resume() {
    paused = false;
  }

  public void attachHandler(Handler handler, int what) {
    frameHandler = handler;
    frameWhat = what;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // ignore the frame while paused
    if (paused) { return; }

    camera.setOneShotPreviewCallback(null);
    // Package the frame data with width and height and send it over
    Camera.Parameters parameters = camera.getParameters();
    Camera.Size previewSize = parameters.getPreviewSize();
    if (frameHandler != null) {
      // Width goes in arg1, height in arg2 and the frame bytes in obj.
      Message msg = frameHandler.obtainMessage(frameWhat, previewSize.width, previewSize.height, data);
      msg.sendToTarget();
      // Clearing the handler means each attachHandler call delivers at most one frame.
      frameHandler = null;
    }
  }
}
