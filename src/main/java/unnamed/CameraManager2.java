/*
 * Keeps one process-wide android.hardware.Camera handle. The constructor finds the first
 * back-facing and front-facing camera ids once. The synchronized open and close methods reuse,
 * swap or release the single open camera, tracking its id in openCameraId, which is -1 while
 * nothing is open.
 */
package unnamed;

import android.hardware.Camera;

import com.autonavi.gdtaojin.camera.ApiChecker;

/**
 *
 * CameraManager
 *
 */
public class CameraManager2 {
	public static CameraManager2 instance;
	public Camera camera;
	public int openCameraId = -1;
	public final Camera.CameraInfo[] cameraInfos;
	public final int cameraCount;
	public int backCameraId = -1;
	public int frontCameraId = -1;

	public static synchronized CameraManager2 getInstance() {
		if (instance == null) {
			instance = new CameraManager2();
		}
		return instance;
	}

	public CameraManager2() {
		// When this flag is set, no camera info is read: one camera is reported, and ids 0 and 1
		// are assumed for back and front.
		if (ApiChecker.HAS_GET_CAMERA_NUMBER) {
			cameraCount = 1;
			cameraInfos = null;
			backCameraId = 0;
			frontCameraId = 1;
		} else {
			cameraCount = Camera.getNumberOfCameras();
			cameraInfos = new Camera.CameraInfo[cameraCount];
			for (int i = 0; i < cameraCount; i++) {
				cameraInfos[i] = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfos[i]);
			}
			// 摄像头编号
			for (int i = 0; i < cameraCount; i++) {
				// facing 0 and 1 are Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
				// Only the first camera of each kind is kept, and an id stays -1 when no camera of
				// that kind exists.
				if (backCameraId == -1 && cameraInfos[i].facing == 0) {
					backCameraId = i;
				} else if (frontCameraId == -1 && cameraInfos[i].facing == 1) {
					frontCameraId = i;
				}
			}
		}
	}

	/**
	 * A cameraId of -1 means the back camera. An open camera is reused only while openCameraId
	 * equals the requested camera id.
	 */
	public synchronized Camera openCamera(int cameraId) {
		if (cameraId == -1) {
			cameraId = backCameraId;
		}
		// Asking for a different id releases the current camera first, because only one handle is
		// ever held.
		if (camera != null && openCameraId != cameraId) {
			camera.release();
			camera = null;
			openCameraId = -1;
		}

		if (null == camera) {
			if (ApiChecker.AT_LEAST_10) {
				if (cameraId == -1) {
					cameraId = backCameraId;
				}
				camera = Camera.open(cameraId);
			} else {
				// Without the API level check the no-argument open is used, yet openCameraId still
				// records the requested id.
				camera = Camera.open();
			}

			if (null == camera) {
				return null;
			}

			// openCameraId is set to the requested camera id.
			openCameraId = cameraId;
		}

		return camera;
	}

	public synchronized void releaseCameraIfOpen() {
		if (camera == null) {
			return;
		} else {
			closeCamera();
		}

	}

	/**
	 * Only clears the static reference, so the next getInstance builds a new manager and re-reads
	 * camera info; the camera held by this object is left as it is.
	 */
	public void resetInstance() {
		instance = null;
	}

	/**
	 * 关闭并释放摄像头
	 */
	public synchronized void closeCamera() {
		if (camera == null) {
			return;
		}
		camera.release();
		camera = null;
		openCameraId = -1;
	}
}
