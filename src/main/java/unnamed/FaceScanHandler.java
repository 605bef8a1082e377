/*
 * Runs on a looper thread and turns camera preview frames into cropped face images. A decode
 * message passes an NV21 frame to faceScan, which converts it to JPEG, decodes it, rotates it by
 * 270 degrees, fits the crop box from screenConfig to the bitmap with checkScan, saves the crop
 * under the external cache and counts faces with the platform FaceDetector. The outcome goes back
 * as a decode_succeeded or decode_failed message to the handler that cameraHost supplies. A quit
 * message clears running and stops the looper, and from then on every message is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.minimap.ajx3.R;
import com.valdevia.global.AMapAppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles decode and quit messages; a decode message carries a preview frame
 * that is cropped, saved and scanned for faces.
 */
public final class FaceScanHandler extends Handler {

	/**
	 * Supplies both the handler that receives results and the camera manager, whose presence gates
	 * scanning; when this is null, faceScan returns without reporting anything.
	 */
	public final FaceDecodeListener cameraHost;

	public boolean running = true;

	/**
	 * Holds the crop box (left, top, width, height) in screen pixels, plus the screen size and
	 * density; faceScan maps the box onto the rotated frame.
	 */
	public PreviewParams screenConfig;

	public FaceScanHandler( FaceDecodeListener cameraHost, PreviewParams para) {
		this.screenConfig = para;
		this.cameraHost = cameraHost;
	}

	@Override
	public void handleMessage(Message message) {
		if ( !running )
			return;
		// For decode, obj holds the NV21 bytes, arg1 the frame width and arg2 the frame height.
		if ( message.what == R.id.decode ) {
			faceScan( (byte[]) message.obj, message.arg1, message.arg2 );
		} else if ( message.what == R.id.quit ) {
			running = false;
			// Looper.myLooper() is the calling thread's looper, so this stops the thread that the
			// handler runs on.
			Looper.myLooper().quit();
		}
	}

	// Shrinks begin by 10% steps until the detect area fits, or 0 if it can never fit
	public static int checkScan(int begin, int scan_dimension, int detect_dimension) {

		if (detect_dimension > scan_dimension)
			return 0;

		// Example: begin 500, scan 1000, detect 600 gives 450, then 405, then 364, and 364 + 600
		// fits; the check above ensures the box fits at 0, so the shrinking ends.
		if(begin + detect_dimension > scan_dimension){
			int abegin = begin * 9 / 10;
			return checkScan(abegin, scan_dimension, detect_dimension);
		}

		return begin;
	}

	public static Bitmap rotateImg(Bitmap bmp, int rotation, int left, int top,
								   int width, int height) {

		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);

		// A positive width crops the given rectangle out of bmp; otherwise the whole bitmap is
		// only rotated.
		if (width > 0) {

			return Bitmap.createBitmap(bmp, left, top, width, height, matrix,
					true);

		}

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, true);

	}

	public static Bitmap getBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the result is exactly newWidth by newHeight pixels
		// even if the aspect ratio changes.
		matrix.postScale((float) newWidth / w, (float) newHeight / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
				true);
	}

	public Bitmap rotateToDegrees(Bitmap b, int degrees) {

		Matrix mMat = new Matrix();
		mMat.setRotate(degrees, (float) b.getWidth() / 2,
				(float) b.getHeight() / 2);

		try {

			return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
					mMat, true);

		} catch (OutOfMemoryError e) {

			Logger2.logException(e);

		}
		// A null result makes faceScan fail at its next use of the bitmap, and its catch-all turns
		// that into decode_failed.
		return null;
	}

	public final void faceScan(byte[] data, int width, int height) {

		if (cameraHost == null)
			return;

		Handler preview = cameraHost.getScanHandler();

		// Stays true on every path except a finished detection, so any early exit or caught
		// throwable ends in a decode_failed message.
		boolean scanFailed = true;

		try {

			if (cameraHost.getCameraManager() != null && data != null && width > 0 && height > 0) {

				float scale = 1.0F;

				// scale is the frame's shorter side over the screen's shorter side; e.g. a
				// 1920x1080 frame on a 720x1280 screen gives 1080 / 720 = 1.5.
				if (screenConfig.screenHeight > 0 && screenConfig.screenWidth > 0) {

					if (height > width) {

						scale = ((float) width)
								/ (screenConfig.screenHeight > screenConfig.screenWidth ? screenConfig.screenWidth
								: screenConfig.screenHeight);

					} else {

						scale = ((float) height)
								/ (screenConfig.screenHeight > screenConfig.screenWidth ? screenConfig.screenWidth
								: screenConfig.screenHeight);

					}

				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The NV21 frame goes through a full-quality JPEG so that BitmapFactory can decode
				// it into an RGB_565 bitmap.
				yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100,
						baos);
				byte[] jdata = baos.toByteArray();
				BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
				bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length,
						bitmapFatoryOptions);
				// Rotates 270 degrees about the center; the crop box below is applied to this
				// rotated bitmap, not to the raw frame.
				Bitmap rotated = rotateToDegrees(bitmap, 270);

				int x = screenConfig.left, y = screenConfig.top, w = screenConfig.width, h = screenConfig.height;

				// With scale at 1 or more the crop box is scaled up to frame pixels.
				// Below 1 the bitmap is enlarged instead, e.g. 720 / 0.67 ≈
				// 1080, so the box can stay in screen units.
				if (scale >= 1) {

					x = (int) (screenConfig.left * scale);
					y = (int) (screenConfig.top * scale);
					w = (int) (screenConfig.width * scale);
					h = (int) (screenConfig.height * scale);

				} else {

					rotated = getBitmap(rotated, (int)(rotated.getWidth()/scale),
							(int)(rotated.getHeight()/scale));

				}

				// Pulls each origin back until the box fits inside the bitmap, or to 0 when the
				// box is larger than that side.
				x = checkScan(x, rotated.getWidth(), w);
				y = checkScan(y, rotated.getHeight(), h);

				// A box still wider than the bitmap becomes a square as wide as the bitmap, placed
				// at x 0, and also at y 0 if its bottom would pass the bitmap.
				if (w > rotated.getWidth()) {

					w = rotated.getWidth();
					h = rotated.getWidth();
					if ((y + h) > rotated.getHeight())
						y = 0;
					x = 0;

				}

				Map<String, String> event = new HashMap<>();
				event.put("action", "cutCameraBitmap");

				event.put("flag", "CameraManager");

				StringBuffer data1 = new StringBuffer();
				data1.append("bitmapWidth:").append(rotated.getWidth()).
						append(" bitmapHeight:").append(rotated.getHeight()).
						append(" top:").append(y).
						append(" left:").append(x).
						append(" width:").append(w).
						append(" height:").append(h).
						append(" scale:").append(scale).
						append(" screenWidth:").append(screenConfig.screenWidth).
						append(" screenHeight:").append(screenConfig.screenHeight).
						append(" density:").append(screenConfig.density);
				event.put("data", data1.toString());

				Analytics.logEvent("native", "facescan", event);

				// Rotation 0 makes this a plain crop; a box that still lies outside the bitmap
				// makes createBitmap throw, which ends in decode_failed.
				Bitmap cropped = rotateImg(rotated, 0, x, y, w, h);

				String path = AMapAppGlobal.getApplication().getExternalCacheDir().getPath() + "/scan/";
				File imageFile = null;
				File f = new File(path);

				if ( !f.exists() ) {
					try {//按照指定的路径创建文件夹
						f.mkdirs();
					} catch( Exception e ) {
						Logger2.logException(e);
					}
				}

				// Each file is named by the current time in milliseconds, with no extension,
				// inside a scan folder of the external cache directory.
				imageFile = new File(path + System.currentTimeMillis());
				if(null != cropped){
					BitmapUtils.saveBitmapWithQuality(cropped, imageFile.getPath(), 90);
					// From here on, bitmap refers to the saved image, so detection runs on exactly
					// what was written to the file.
					bitmap = cropped;
				}else{
					BitmapUtils.saveBitmapWithQuality(bitmap, imageFile.getPath(), 90);
				}

				//人脸识别
				Bitmap facebitmap = bitmap;
				if(null != facebitmap){
					// The platform FaceDetector needs an RGB_565 bitmap of even width, hence the
					// copy and, for odd widths, dropping one column; at most 10 faces are
					// reported.
					facebitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
					if (facebitmap.getWidth() % 2 != 0)
						facebitmap = Bitmap.createBitmap(facebitmap, 0, 0, facebitmap.getWidth() - 1, facebitmap.getHeight());
					FaceDetector fd = new FaceDetector(facebitmap.getWidth(), facebitmap.getHeight(), 10);
					FaceDetector.Face[] ff = new FaceDetector.Face[10];
					//将图片中检测出的人脸数填入face_number,并把人脸在图片中的位置信息填入ff数组中
					int face_number = fd.findFaces(facebitmap, ff);
					if(null != preview){
						Message resultMsg= Message.obtain(preview, R.id.decode_succeeded);
						Bundle bundle = new Bundle();
						bundle.putString("face_image_file_path", imageFile.getPath());
						bundle.putInt("face_number", face_number);
						resultMsg.setData(bundle);
						resultMsg.sendToTarget();
					}
					// Finding zero faces still counts as a successful scan.
					scanFailed = false;
				}
			}
		} catch( Throwable e ) {
		}


		if( scanFailed && preview != null ) {
			Message message = Message.obtain( preview, R.id.decode_failed );
			message.sendToTarget();
		}
	}

}
