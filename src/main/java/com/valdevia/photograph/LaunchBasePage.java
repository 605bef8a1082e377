/*
 * Picks a photo or video from the camera or the gallery and returns it to a JSON callback;
 * subclasses supply the layout, the presenter and whether EXIF location is added. parseArguments
 * fills the fields from the page parameters. handleActivityResult then routes by request code:
 * 4096 to handleCameraResult, 4097 to handleGalleryUri and 4098 to handleMultiPick. Image
 * compression and video metadata extraction run on ThreadExecutor and report back through
 * WeakPageHandler messages: 1 for a saved image, 2 for a video bundle and 3 for a failure. Results
 * are built into JSON with "_action", "status", "source" and "filetype" keys. returnType is
 * static, so every page shares the value written by the latest parseArguments.
 */
package com.valdevia.photograph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;

import com.autonavi.utils.os.ThreadExecutor;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;
import com.valdevia.utils.MD5Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.BitmapUtils;
import unnamed.CameraLauncher;
import unnamed.FileUtil2;
import unnamed.GeoPoint;
import unnamed.LifecycleListener;
import unnamed.LocationServiceProxy;
import unnamed.Logger2;
import unnamed.MediaImageUtil;
import unnamed.PageParams;
import unnamed.PickerHost;
import unnamed.ToastHelper;
import unnamed.VideoUtils;

public abstract class LaunchBasePage<T extends LifecycleListener> extends AbstractBasePage<T> implements PageTheme.Transparent {
    /**
     * Receives every result JSON; while null, all result and error reports are silently dropped.
     */
    public com.valdevia.global.Callback<JSONObject> callback;
    public PageParams pageParams;//传递过来的参数
    /**
     * Shared by all instances and overwritten, possibly with null, by each parseArguments.
     * "filepath" in any letter case selects file-path output; any other value selects base64.
     */
    public static String returnType = "imgbase64";
    public String action;
    /**
     * Bound for decoding and scaling; parseArguments clamps a supplied value into 10..5000.
     */
    public int maxLength = 500;//压缩的最大长度
    public String businessName = "";//业务名字 拼接图片路径 区分业务
    public String savedPath; //保存后的文件的路径
    /**
     * parseArguments appends "businessName/" to this when a business name is given; compressed
     * images are saved here.
     */
    public String saveDir = FileUtil2.getPictureTempDir() + File.separator; //保存目录
    /**
     * Holds the page only through a WeakReference, so a background task that finishes after the
     * page is collected is dropped in handleMessage.
     */
    public final Handler handler = new WeakPageHandler(this);
    /**
     * Reported as "source": handleActivityResult sets 0 for a gallery pick and 2 for a camera or
     * multi-pick result; some subclasses fix it in parseArguments.
     */
    public int source = 1;
    /**
     * Picker filter used by buildPickIntent: 0 images, 1 videos, 2 both.
     */
    public int selectType = 0;
    /** 2: the page records a video (LaunchOnlyVideoPage). */
    public int launchType;
    /**
     * When false, sendResult reports nothing, so cancels and failures stay silent to the caller.
     */
    public boolean needErrorCallBack = false;//默认不需要回调
    /**
     * 1 returns the original image untouched; any other value compresses first.
     */
    public int needCompress;
    /**
     * Orientation reported by the camera result; sent as "angle" only when EXIF location is added.
     */
    public int shotOrientation;

    public boolean frontCamera = false;

    public boolean needFocus = true;

    public static String getReturnType() {
        return returnType;
    }

    public static String getSavedPath(LaunchBasePage page) {
        return page.savedPath;
    }

    public static int getMaxLength(LaunchBasePage page) {
        return page.maxLength;
    }

    /**
     * Static forwarders give WeakPageHandler and the gallery callback access to page state through
     * an explicit page argument.
     */
    public static void compressImageAsync(LaunchBasePage page, String picPath, int maxLength) {
        page.compressInBackground(picPath, maxLength);
    }

    public static void notifyFilePath(LaunchBasePage page, String filePath, int w, int h) {
        page.callbackFilePath(filePath, w, h);
    }

    public static void notifyBase64(LaunchBasePage page, String base64) {
        page.callbackBase64(base64);
    }

    public static void notifyVideoResult(LaunchBasePage page, Bundle data) {
        page.callbackVideoResult(data);
    }

    public static void reportError(LaunchBasePage page, String message) {
        page.reportAddPhotoFail(message);
    }

    public static boolean isVideoPath(LaunchBasePage page, String picPath) {
        return page.isVideoFile(picPath);
    }

    public static void handleVideoPath(LaunchBasePage page, String picPath) {
        page.processVideoFile(picPath);
    }

    public static int getCompressFlag(LaunchBasePage page) {
        return page.needCompress;
    }

    public static void handleImagePath(LaunchBasePage page, String picPath) {
        page.decodeImagePath(picPath);
    }

    /**
     * Carries results from worker threads back to the Looper of the thread that created the page.
     */
    public static class WeakPageHandler extends Handler {
        public WeakReference<LaunchBasePage> pageRef;

        public WeakPageHandler(LaunchBasePage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            LaunchBasePage page = this.pageRef.get();
            if (page == null) {
                return;
            }
            // Codes: 1 means compressAndSave wrote savedPath and put its size in arg1/arg2; 2
            // means extractVideoInfo put the video data in the bundle; 3 means video processing
            // failed.
            switch (msg.what) {
                case 1:
                    // 压缩完成
                    if (!TextUtils.isEmpty(getReturnType()) && getReturnType().toLowerCase().equals("filepath")) {
                        notifyFilePath(page, getSavedPath(page), msg.arg1, msg.arg2);
                    } else {
                        notifyBase64(page, BitmapUtils.fileToBase64(getSavedPath(page), 0L, 0L));
                    }
                    break;
                case 2:
                    notifyVideoResult(page, msg.getData());
                    break;
                case 3:
                    // A failure is reported as a video (filetype 1) with status 0, and only if
                    // needErrorCallBack is set.
                    page.sendResult(1, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on a ThreadExecutor thread. It decodes the file bounded by maxLength, scales it, saves
     * it under saveDir with a name derived from the source path, then posts message 1 with the
     * final width and height.
     */
    private void compressAndSave(String picPath, int maxLength) {
        Bitmap bitmap = BitmapUtils.decodeBitmapFile(picPath, maxLength);
        // A decode failure ends here without posting a message, so the caller receives no result
        // at all.
        if (bitmap == null) {
            return;
        }
        Bitmap compressedBmp = BitmapUtils.scaleBitmap(bitmap, maxLength);
        // The original is recycled only when scaling produced a new bitmap; if scaleBitmap
        // returned the same object, recycling it would destroy the image about to be saved.
        if (compressedBmp != bitmap) {
            BitmapUtils.recycleBitmap(bitmap);
        }
        String tempName = BitmapUtils.createTempFileName(picPath);
        // Written on the worker thread and read by the handler once message 1 is delivered.
        savedPath = BitmapUtils.saveBitmapToDirectory(saveDir, compressedBmp, tempName);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = compressedBmp.getWidth();
        msg.arg2 = compressedBmp.getHeight();
        handler.sendMessage(msg);
    }

    /**
     * Runs on a ThreadExecutor thread. Once a thumbnail exists, it gathers the MD5, paths, size
     * and duration into a bundle for message 2; a missing thumbnail or any exception posts message
     * 3.
     */
    private void extractVideoInfo(String videoPath, File videoFile) {
        try {
            String thumbPath = VideoUtils.saveThumbnail(videoPath, null, null);
            if (TextUtils.isEmpty(thumbPath)) {
                handler.sendEmptyMessage(3);
                return;
            }
            double duration = VideoUtils.getDuration(getActivity(), videoPath);
            Message msg = new Message();
            Bundle data = new Bundle();
            String fileMd5 = MD5Util.getFileMD5(videoFile);
            data.putString("md5", fileMd5);
            data.putString("videoPath", videoPath);
            data.putString("imagePath", thumbPath);
            data.putLong("fileSize", videoFile.length());
            // The duration is divided by 1000 and floored, for example 12345.0 becomes 12.
            data.putInt("duration", (int) Math.floor(duration / 1000.0));
            msg.setData(data);
            msg.what = 2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Request code 4097 makes handleActivityResult send the picked item to handleGalleryUri; if no
     * activity can handle the intent, a toast is shown and no result is sent.
     */
    public void openGallery() {
        try {
            Intent intent = buildPickIntent();
            startActivityForResult(intent, 4097);
        } catch (ActivityNotFoundException e) {
            ToastHelper
                    .showToast("您设备上的相册功能异常，请确认。");
        }
    }

    /**
     * Decides whether callbackFilePath adds "lat", "lon" and "angle" to the result.
     */
    public abstract boolean shouldWriteExif();

    /**
     * Reads the GPS tags from the image's EXIF. A missing or empty tag is filled from the location
     * service's current point, so the two sources differ in format: the EXIF value is the raw
     * rational string, the fallback a decimal number. Any exception is logged and leaves the JSON
     * with whatever keys were already added.
     */
    public final void addExifLocation(JSONObject json, String fileName) {
        try {
            ExifInterface eInterface = new ExifInterface(fileName);
            String latitude = eInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = eInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            GeoPoint geop = LocationServiceProxy.getInstance().getPoiItem(0);
            if (latitude == null || "".equals(latitude)) {
                latitude = "" + geop.getLocation().getLatitude();
            }
            if (longitude == null || "".equals(longitude)) {
                longitude = "" + geop.getLocation().getLongitude();
            }
            json.put("lat", latitude);
            json.put("lon", longitude);
            json.put("angle", shotOrientation);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Returns at once; the result arrives later through handler message 1, or never if decoding
     * fails.
     */
    public final void compressInBackground(final String picPath, final int maxLength) {
        ThreadExecutor.post(() -> compressAndSave(picPath, maxLength));
    }

    /**
     * Reports a non-success outcome. Examples: a cancel sends (-1, -1), a back press (-1, 0) and a
     * video failure (1, 0). Nothing is sent unless both a callback exists and needErrorCallBack is
     * true.
     */
    public void sendResult(int fileType, int status) {
        if (callback == null) {
            return;
        }
        if (needErrorCallBack) {
            JSONObject json = new JSONObject();
            try {
                json.put("_action", action);
                json.put("status", status);
                json.put("source", source);
                json.put("filetype", fileType);//0为图片，1为视频
                callback.callback(json);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Copies the launch parameters into fields; with no parameters the page finishes without
     * parsing. Subclasses call this first and then read their own keys from pageParams.
     */
    public void parseArguments() {
        pageParams = getPageParams();
        if (pageParams == null) {
            this.finish();
            return;
        }
        action = pageParams.getString("_action");
        callback = (com.valdevia.global.Callback<JSONObject>) pageParams.getObject("callback");
        businessName = pageParams.getString("businessName");//业务名称
        // Each call appends to the current saveDir rather than rebuilding it from the temp
        // directory.
        saveDir = saveDir + (TextUtils.isEmpty(businessName) ? "" : businessName + File.separator);
        returnType = pageParams.getString("returnType");
        needCompress = pageParams.getInt("needCompress", 0);//为 1 时直接返回原图，否则压缩，默认 0
        String maxLengthStr = pageParams.getString("maxLength");
        if (!TextUtils.isEmpty(maxLengthStr)) {
            // A non-numeric string throws NumberFormatException out of this method. Clamping
            // examples: "3" gives 10, "8000" gives 5000 and "800" stays 800.
            int tempLength = Integer.parseInt(maxLengthStr);
            if (tempLength <= 10) {
                maxLength = 10;
            } else if (tempLength >= 5000) {
                maxLength = 5000;
            } else {
                maxLength = tempLength;
            }
        }
        String selectTypeStr = pageParams.getString("selectType");
        // A non-numeric value throws here as well; an empty or missing value means images only.
        selectType = TextUtils.isEmpty(selectTypeStr) ? 0 : Integer.parseInt(selectTypeStr);
        needErrorCallBack = pageParams.getBoolean("needErrorCallBack");//是否需要回调
        //isPreview 暂未使用
        pageParams.getBoolean("isPreview");
        frontCamera = pageParams.getBoolean("frontCamera");
        // Unlike the other booleans, this one defaults to true when absent.
        needFocus = pageParams.getBooleanOrDefault("needFocus", true);
    }

    /**
     * Maps selectType to the picker filter: 0 for images, 1 for video, 2 for both. Any other value
     * leaves an ACTION_PICK intent with no type set.
     */
    public final Intent buildPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        //相册
        switch (selectType) {
            case 0:
                intent.setType("image/*");
                break;
            case 2:
                intent.setType("image/*, video/*");
                // On this one brand, read from Build.BRAND, the mixed picker switches to
                // ACTION_GET_CONTENT and passes the two MIME types separately through
                // EXTRA_MIME_TYPES.
                if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                break;
            case 1:
                intent.setType("video/*");
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * Compares the lower-cased path by suffix, so "CLIP.MP4" counts as a video; "avi" and "mov"
     * are matched without a leading dot.
     */
    public final boolean isVideoFile(String path) {
        if (path != null) {
            path = path.toLowerCase();
        }
        return path.endsWith(".mp4") || path.endsWith("avi") || path.endsWith("mov");
    }

    /**
     * Returns the image uncompressed. In file-path mode, only the bounds are decoded to get the
     * width and height; otherwise the whole file is base64-encoded.
     */
    public final void decodeImagePath(String picPath) {
        if (!TextUtils.isEmpty(returnType) && returnType.toLowerCase().equals("filepath")) {
            BitmapFactory.Options options = BitmapUtils.decodeBounds(picPath);
            callbackFilePath(picPath, options.outWidth, options.outHeight);
        } else {
            callbackBase64(BitmapUtils.fileToBase64(picPath, 0L, 0L));
        }
    }

    /**
     * The page finishes before each result is processed, but processing continues on this object
     * and reports through the still-held callback. A result code other than OK or CANCELED, or an
     * unknown request code, ends without any report and, in the second case, without finishing.
     */
    public void handleActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            this.finish();
            sendResult(-1, -1);
            return;
        }
        if (data == null) {
            this.finish();
            sendResult(-1, 0);
            return;
        }
        // 拍照
        if (Activity.RESULT_OK == resultCode) {
            switch (reqCode) {
                case 4098:
                    this.finish();
                    source = 2;
                    // 4098 is a multi-select result; only its first path is used, and it is always
                    // processed as a video.
                    handleMultiPick(data);
                    break;
                case 4096:
                    this.finish();
                    source = 2;
                    handleCameraResult(data);
                    break;
                case 4097:
                    source = 0;
                    this.finish();
                    handleGalleryUri(data);
                    break;
            }
        }

    }

    /**
     * Reads the saved picture path and orientation from the camera result. A null result reports
     * (0, 0), which is sent only if needErrorCallBack is set.
     */
    public final void handleCameraResult(Intent data) {
        Map<String, Object> result = CameraLauncher.parseResult(data);
        if (result != null) {
            String picPath = (String) result.get("camera_pic_path");
            shotOrientation = (int) result.get("shooted_orientation");
            // needCompress 为 1 时直接返回原图
            if (needCompress == 1) {
                decodeImagePath(picPath);
            } else {
                compressImageAsync(this, picPath, maxLength);
            }
        } else {
            sendResult(0, 0);
        }
    }

    /**
     * Copies the picked Uri into a local file asynchronously, then chooses by extension: a video
     * goes through processVideoFile, an image is either returned as is or compressed, depending on
     * needCompress. Exceptions thrown by the call itself are reported with their message.
     */
    public final void handleGalleryUri(Intent mData) {
        try {
            Uri uri = mData.getData();
            MediaImageUtil.saveUriToFileAsync(AMapAppGlobal.getApplication(), uri, new MediaImageUtil.FileCallback() {
                @Override
                public void onResult(File file) {
                    if (file == null) {
                        // Goes to analytics and then sends the (-1, 0) error result.
                        reportError(LaunchBasePage.this, "file is null");
                        return;
                    }
                    String picPath = file.getAbsolutePath();
                    // 如果是视频，拼装视频数据
                    if (isVideoPath(LaunchBasePage.this, picPath)) {
                        handleVideoPath(LaunchBasePage.this, picPath);
                    } else {
                        // needCompress 为 1 时直接返回原图
                        if (getCompressFlag(LaunchBasePage.this) == 1) {
                            handleImagePath(LaunchBasePage.this, picPath);
                        } else {
                            compressImageAsync(LaunchBasePage.this, picPath, getMaxLength(LaunchBasePage.this));
                        }
                    }
                }
            });
        } catch (Exception e) {
            reportError(LaunchBasePage.this, e.getMessage());
        }
    }

    /**
     * Only the first back event, with repeat count 0, is consumed; it finishes the page and
     * reports a cancel of (-1, 0).
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            sendResult(-1, 0);
            return true;
        }
        return false;
    }

    public final void handleMultiPick(Intent mData) {
        try {
            List<String> imagePaths = PickerHost.getSelectionPaths(mData);
            // An empty or null selection reports nothing.
            if (imagePaths != null && !imagePaths.isEmpty()) {
                // 按视频拼装数据
                processVideoFile(imagePaths.get(0));
            }
        } catch (Exception e) {
            // Any exception from reading or processing the selection reports a video failure.
            sendResult(1, 0);
        }
    }

    /**
     * Success result for image data: status 1, filetype 0, with the encoded image under
     * "imgbase64".
     */
    public final void callbackBase64(String base64Str) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("_action", action);
            json.put("imgbase64", base64Str);
            json.put("source", source);
            json.put("status", 1);
            json.put("filetype", 0);
            callback.callback(json);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public final void callbackFilePath(String filePath, int w, int h) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("_action", action);
            json.put("filepath", "file://" + filePath);
            json.put("source", source);
            json.put("status", 1);
            json.put("filetype", 0);
            if (shouldWriteExif()) {
                addExifLocation(json, filePath);
            }
            json.put("w", w);
            json.put("h", h);
            callback.callback(json);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    // 上报添加图片失败的原因
    public final void reportAddPhotoFail(String log) {
        // The failure is logged to analytics first, then reported to the caller as (-1, 0),
        // subject to needErrorCallBack.
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "addPhotoFail");
        map.put("reason", log);
        Analytics.logEvent("native", "addPhoto", map);
        sendResult(-1, 0);
    }

    /**
     * Passes request code 4096, the code handleActivityResult routes to handleCameraResult. The
     * launcher callback's methods do nothing.
     */
    public void startCamera(final String businessName, boolean isShowAlbumAccess) {
        CameraLauncher.startCamera(businessName, isShowAlbumAccess, getActivity(), 4096, new com.valdevia.global.Callback<Object>() {

            @Override
            public void callback(Object obj) {

            }

            @Override
            public void error(Throwable throwable, boolean b) {
            }
        }, frontCamera, needFocus);
    }

    /**
     * The file check runs on the calling thread and posts message 3 for a missing or empty file.
     * Otherwise, extraction moves to a worker thread.
     */
    public final void processVideoFile(final String videoPath) {
        File videoFile = new File(videoPath);
        if (!videoFile.exists() || videoFile.length() <= 0) {
            handler.sendEmptyMessage(3);
            return;
        }

        ThreadExecutor.post(() -> extractVideoInfo(videoPath, videoFile));
    }

    public final void callbackVideoResult(Bundle bundle) {
        if (bundle == null) {
            sendResult(1, 0);
            return;
        }
        try {
            String md5 = bundle.getString("md5");
            String videoPath = bundle.getString("videoPath");
            String imagePath = bundle.getString("imagePath");
            Long sizeLong = bundle.getLong("fileSize");
            int duration = bundle.getInt("duration");
            JSONObject json = new JSONObject();
            json.put("_action", action);
            json.put("status", 1);
            json.put("source", source);
            json.put("filetype", 1);
            json.put("filemd5", md5);
            json.put("filepath", "file://" + videoPath);
            json.put("thumbpath", "file://" + imagePath);
            json.put("filesize", sizeLong);
            json.put("duration", duration);
            callback.callback(json);
        } catch (Exception e) {
            sendResult(1, 0);
        }
    }

}
