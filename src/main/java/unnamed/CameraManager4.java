/*
 * Owns one Camera instance and the state around it: opening and configuring it, starting and
 * stopping preview, one-shot frame and autofocus requests, and a centred framing rectangle.
 * openDriver must run before startPreview, and requestPreviewFrame and requestAutoFocus do nothing
 * unless a camera exists and preview is running. A framing size set before the first openDriver is
 * held in pendingFrameWidth and pendingFrameHeight and applied once initialization has read the
 * screen resolution. Most public methods are synchronized on the manager instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

/**
 * Wraps the Camera object: opening and closing it, preview, focus and the framing rectangle.
 */
public class CameraManager4 {
    public Camera camera;
    public AutoFocusManager focusManager;
    public Rect framingRect;
    /**
     * Becomes true on the first openDriver and is never reset, so a closeDriver followed by
     * openDriver does not rerun initFromCameraParameters.
     */
    public boolean initialized;
    public boolean previewing;
    /**
     * Framing size requested before initialization; zero means nothing is pending.
     */
    public int pendingFrameWidth;
    public int pendingFrameHeight;
    public PreviewParams previewConfig;
    public int cameraId;
    public int viewWidth;
    public int viewHeight;
    public int previewWidth;
    public int previewHeight;
    public final CameraConfigManager configManager;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;

    public CameraManager4(Context context) {
        // Passed unchanged to CameraOpener.open on the first openDriver.
        this.cameraId = -1;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.previewWidth = 720;
        this.previewHeight = 1280;
        this.configManager = new CameraConfigManager(context);
        this.previewCallback = new PreviewCallback();
        this.autoFocusCallback = new AutoFocusCallback();
    }

    public synchronized void openDriver(SurfaceTexture surface, PreviewParams previewParams) throws IOException {
        // An already opened camera is reused; a new one is opened only when none is held, and a
        // null result is reported as an IOException.
        Camera openedCamera = this.camera;
        this.previewCallback.reset();
        this.previewConfig = previewParams;
        if(openedCamera == null) {
            openedCamera = CameraOpener.open(this.cameraId);
            if(openedCamera == null) {
                throw new IOException();
            }

            this.camera = openedCamera;
        }

        // Initialization runs once per manager; the pending framing size is applied here because
        // setManualFramingRect needs the screen resolution the config manager has just read.
        if(!this.initialized) {
            this.initialized = true;
            this.configManager.initFromCameraParameters(openedCamera);
            if(this.pendingFrameWidth > 0 && this.pendingFrameHeight > 0) {
                this.setManualFramingRect(this.pendingFrameWidth, this.pendingFrameHeight);
                this.pendingFrameWidth = 0;
                this.pendingFrameHeight = 0;
            }
        }

        openedCamera.setPreviewTexture(surface);
        openedCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = openedCamera.getParameters();
        parameters.setPictureFormat(256);
        Camera.Size pictureSize;
        Camera.Size previewSize = this.findPreviewSize(parameters.getSupportedPreviewSizes());
        if(previewSize != null) {
            // The chosen preview size is written back into the caller's PreviewParams, so the
            // caller can read the size actually used.
            previewConfig.previewWidth = previewSize.width;
            previewConfig.previewHeight = previewSize.height;
            parameters.setPreviewSize(previewConfig.previewWidth, previewConfig.previewHeight);
        }

        pictureSize = this.findClosestSize(parameters.getSupportedPictureSizes());
        if(pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }

        this.camera.setParameters(parameters);
        // Captured after the sizes are applied, so the catch block below can roll back to exactly
        // this state; if the retry also throws, the error is only logged and openDriver still
        // returns normally.
        String flattened = parameters.flatten();

        try {
            this.configManager.setDesiredCameraParameters(openedCamera, false);
        } catch (RuntimeException e) {
            // Restore the parameters set above and retry in safe mode.
            if(flattened != null) {
                Camera.Parameters restored = openedCamera.getParameters();
                restored.unflatten(flattened);

                try {
                    openedCamera.setParameters(restored);
                    this.configManager.setDesiredCameraParameters(openedCamera, true);
                } catch (RuntimeException retryError) {
                    LogUtil.logException(retryError);
                }
            }
        }

    }

    /**
     * Skipped unless preview is running; the handler and int are stored in the callback before
     * autoFocus starts, and exceptions from autoFocus are logged, not thrown.
     */
    public void requestAutoFocus(Handler handler, int i){
        if(this.camera != null && this.previewing) {
            this.autoFocusCallback.setHandler(handler, i);

            try {
                this.camera.autoFocus(this.autoFocusCallback);
            } catch (Exception e) {
                LogUtil.logException(e);
            }

        }
    }

    public synchronized void requestPreviewFrame(Handler handler, int i) {
        Camera currentCamera = this.camera;
        if(currentCamera != null && this.previewing) {
            this.previewCallback.setHandler(handler, i);
            // One-shot: the callback receives a single frame, so callers must ask again for each
            // further frame.
            currentCamera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    /**
     * Clamps the size to the screen and centres it; for a 1080x1920 screen and an 800x600 request,
     * left = 140 and top = 660, giving Rect(140, 660, 940, 1260). Before initialization the size
     * is only stored for openDriver.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        if(this.initialized) {
            Point screenResolution = this.configManager.getScreenResolution();
            int screenWidth = screenResolution.x;
            if(width > screenWidth) {
                width = screenWidth;
            }

            int screenHeight = screenResolution.y;
            if(height > screenHeight) {
                height = screenHeight;
            }

            int left = (screenWidth - width) / 2;
            int top = (screenHeight - height) / 2;
            this.framingRect = new Rect(left, top, left + width, top + height);
        } else {
            this.pendingFrameWidth = width;
            this.pendingFrameHeight = height;
        }

    }

    public synchronized void startPreview() {
        Camera currentCamera = this.camera;
        if(currentCamera != null) {
            try {
                currentCamera.startPreview();
                // previewing becomes true only after startPreview succeeds; a fresh
                // AutoFocusManager is built on each start, and a failure is logged instead of
                // thrown.
                this.previewing = true;
                this.focusManager = new AutoFocusManager(this.camera);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

    }

    public synchronized void stopPreview() {
        // The focus manager is stopped even when the camera is already gone or preview was not
        // running.
        if(this.focusManager != null) {
            this.focusManager.stop();
            this.focusManager = null;
        }

        Camera currentCamera = this.camera;
        if(currentCamera != null && this.previewing) {
            this.previewing = false;
            currentCamera.stopPreview();
            this.previewCallback.setHandler((Handler)null, 0);
            this.autoFocusCallback.setHandler((Handler)null, 0);
        }

    }

    /**
     * 找到与目标尺寸相等或相近的尺寸
     */
    public final Camera.Size findClosestSize(List<Camera.Size> sizeArray) {
        // Scores each size by |width - targetWidth| + |height - targetHeight| and keeps the
        // lowest, with the first one winning ties; an exact match stops the scan. For a 1280x720
        // target, 1920x1080 scores 1000 and 1280x960 scores 240, so 1280x960 is chosen. An empty
        // list gives null, and previewConfig must already be set by openDriver.
        Camera.Size size = null;
        int diffSum = Integer.MAX_VALUE;

        for(int i = 0; i < sizeArray.size(); ++i) {
            Camera.Size curSize = sizeArray.get(i);
            int width = curSize.width;
            int height = curSize.height;
            int diff = Math.abs(width - this.previewConfig.targetWidth) + Math.abs(height - this.previewConfig.targetHeight);
            if(diff == 0) {
                size = curSize;
                break;
            }

            if(diffSum > diff) {
                size = curSize;
                diffSum = diff;
            }
        }

        return size;
    }

    /**
     * 在高宽比小于0.5的尺寸中选取差值最小的尺寸，没有时取最相近的尺寸
     */
    public final Camera.Size findPreviewSize(List<Camera.Size> sizeArray) {
        // Example: 1920x720 has a ratio of 0.375 and qualifies, while 1280x720 has a ratio of
        // 0.5625 and does not; if only sizes like the latter exist, findClosestSize decides.
        Camera.Size size = null;
        int diffSum = Integer.MAX_VALUE;

        for(int i = 0; i < sizeArray.size(); ++i) {
            Camera.Size curSize = sizeArray.get(i);
            int width = curSize.width;
            int height = curSize.height;
            double widthRatio = (double)height * 1.0D / ((double)width * 1.0D);
            // Only sizes with height/width below 0.5 are tried, and among them the one closest
            // to the target is kept. If none qualify, the closest size of all is used.
            if(widthRatio < 0.5D) {
                int diff = Math.abs(width - this.previewConfig.targetWidth) + Math.abs(height - this.previewConfig.targetHeight);
                if(diff == 0) {
                    size = curSize;
                    break;
                }

                if(diffSum > diff) {
                    size = curSize;
                    diffSum = diff;
                }
            }
        }

        if(size == null) {
            size = this.findClosestSize(sizeArray);
        }

        return size;
    }

    public synchronized void closeDriver() {
        Camera currentCamera = this.camera;
        // Does nothing when no camera is open; initialized and previewConfig survive, so a later
        // openDriver reopens the camera but skips initialization.
        if(currentCamera != null) {
            PreviewCallback callback = this.previewCallback;
            if(callback != null) {
                callback.detach(currentCamera);
            }

            currentCamera.release();
            this.camera = null;
            this.previewing = false;
            this.framingRect = null;
        }

    }

    public final void updateFramingRect() {
        if(this.initialized) {
            Rect rect = this.framingRect;
            if(rect != null) {
                int left = rect.left;
                int top = this.framingRect.top;
                int width = this.framingRect.width();
                int height = this.framingRect.height();
                rect = this.framingRect;
                rect.left = left;
                rect.top = top;
                rect.right = left + width;
                rect.bottom = top + height;
            }
        }

    }

    /**
     * Each of these setters stores the value and calls updateFramingRect only when the value
     * actually changes.
     */
    public synchronized void setPreviewWidth(int width) {
        if(this.previewWidth != width) {
            this.previewWidth = width;
            this.updateFramingRect();
        }

    }

    public synchronized void setViewHeight(int height) {
        if(this.viewHeight != height) {
            this.viewHeight = height;
            this.updateFramingRect();
        }

    }

    public synchronized void setPreviewHeight(int height) {
        if(this.previewHeight != height) {
            this.previewHeight = height;
            this.updateFramingRect();
        }

    }

    public synchronized void setViewWidth(int width) {
        if(this.viewWidth != width) {
            this.viewWidth = width;
            this.updateFramingRect();
        }

    }
}
