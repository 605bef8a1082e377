/*
 * Wraps an android.hardware.Camera opened through the CameraManager2 singleton. Each call is a
 * no-op while no camera is open, and most failures are logged instead of thrown. Call
 * initCameraHolder before openCamera. release hands the camera back to the manager and clears the
 * field, after which the camera-bound calls do nothing until the next open.
 */
package unnamed;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.autonavi.gdtaojin.camera.ApiChecker;

public class CameraController2 {
    public Camera camera;
    public CameraManager2 cameraHolder = null;

    /**
     * Returns null when no camera is open, so callers must check before editing parameters.
     */
    public Camera.Parameters getParameters() {
        Camera.Parameters rst = null;
        if (null != this.camera) {
            rst = this.camera.getParameters();
        }
        return rst;
    }

    public void initCameraHolder() {
        this.cameraHolder = CameraManager2.getInstance();
    }

    public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        if (null != this.camera) {
            this.camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Only RuntimeException is caught here. autoFocus and stopPreview catch nothing, so their
     * failures reach the caller.
     */
    public void cancelAutoFocus() {
        if (null != this.camera) {
            try {
                this.camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Logger2.logException(e);
            }
        }
    }

    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallbackRaw, Camera.PictureCallback pictureCallback) {
        if (null != this.camera) {
            try {
                this.camera.takePicture(shutterCallback, pictureCallbackRaw, pictureCallback);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public void startPreview() {
        if (null != this.camera) {
            try {
                this.camera.startPreview();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public void stopPreview() {
        if (null != this.camera) {
            this.camera.stopPreview();
        }
    }

    /**
     * Returns null if initCameraHolder was never called. If opening throws, the exception is
     * logged and the previous value of camera is returned, which is null on a first open.
     */
    public Camera openCamera(int cameraInfoFacing) {
        if (null != this.cameraHolder) {
            try {
                this.camera = this.cameraHolder.openCamera(cameraInfoFacing);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return this.camera;
        }
        return null;
    }

    /**
     * Works even without initCameraHolder by falling back to the singleton, and always drops the
     * local reference so later calls become no-ops.
     */
    public void release() {
        if (null != this.cameraHolder) {
            this.cameraHolder.releaseCameraIfOpen();
        } else {
            CameraManager2.getInstance().releaseCameraIfOpen();
        }
        this.camera = null;
    }

    /**
     * Delegates to resetInstance on the held manager; the cameraHolder field itself is left
     * unchanged.
     */
    public void suspendHolder() {
        if (null != this.cameraHolder) {
            this.cameraHolder.resetInstance();
        }
    }

    /**
     * Only applied when ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK is set, which guards the API 16
     * method named by the annotation.
     */
    @TargetApi(16)
    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback autoFocusMoveCallback) {
        if (null != this.camera && ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
            this.camera.setAutoFocusMoveCallback(autoFocusMoveCallback);
        }
    }

    public void setDisplayOrientation(int orientation) {
        if (null != this.camera && ApiChecker.AT_LEAST_8) {
            try {
                this.camera.setDisplayOrientation(orientation);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public void setParameters(Camera.Parameters params) {
        if (null != this.camera) {
            try {
                this.camera.setParameters(params);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (null != this.camera) {
            try {
                this.camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }
}
