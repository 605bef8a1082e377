/*
 * Lets the user pick an image from the camera or the gallery, shrinks it on a worker thread, and
 * hands the saved file's URI back to the calling page. The camera row checks the camera permission
 * and then starts capture with request code 4096; the gallery row starts a picker with 4097.
 * onActivityResult turns the returned URI into a file path, shows a progress dialog and posts
 * processImage to ThreadExecutor, which decodes, scales and saves the bitmap under IMAGE_DIR. The
 * worker reports through ResultHandler: what 1 carries the saved path and what 2 signals failure.
 * The handler dismisses the dialog, dispatches PageEvents.Event.OK with an image_uri on success,
 * and finishes the page in both cases.
 */
package com.valdevia.photograph;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.autonavi.gdtaojin.camera.CameraInterface;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.graphics.CameraUtil;
import com.autonavi.utils.os.ThreadExecutor;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.BitmapUtils;
import unnamed.CameraGalleryDelegate;
import unnamed.CameraLauncher;
import unnamed.FileUtil2;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.MediaImageUtil;
import unnamed.PageEvents;
import unnamed.PageParams;
import unnamed.CameraPermissionGuide;
import unnamed.PermissionManager;
import unnamed.PermissionManager2;
import unnamed.PermissionResult;
import unnamed.Page2;
import unnamed.ToastHelper;

public class H5LaunchCameraAndGalleryPage extends AbstractBasePage<CameraGalleryDelegate> implements PageTheme.Transparent {

    /**
     * Processed copies go into this cache subdirectory, which is separate from the files-directory
     * path the camera writes to.
     */
    public static final String IMAGE_DIR = FileUtil2.getCacheDirectory().getPath()
            + File.separator + "h5_image" + File.separator;

    /**
     * Created lazily by showProgressDialog and reset to null by dismissDialog, so each upload can
     * build a fresh dialog.
     */
    public LoadingDialog progressDialog;

    public View cameraContainer;
    public View cameraItem;
    public View galleryItem;
    public View cancelButton;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the page;
     * processImage posts to it from the worker thread.
     */
    public final Handler handler = new ResultHandler(this);

    // Delivers the processed image path back to the page on the main thread
    public static class ResultHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep a closed page alive; once the reference
         * is cleared, the message is dropped.
         */
        public WeakReference<H5LaunchCameraAndGalleryPage> pageRef;

        public ResultHandler(H5LaunchCameraAndGalleryPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            H5LaunchCameraAndGalleryPage page = pageRef.get();
            if (page == null) {
                return;
            }
            if (msg.what == 1) {
                dismissDialogStatic(page);
                String imagePath = (String) msg.obj;

                PageParams params = new PageParams();
                params.putObject("image_uri", Uri.fromFile(new File(imagePath)));
                // The OK event is dispatched before finish, so the caller receives image_uri while
                // the page is still open.
                page.dispatchEvent(PageEvents.Event.OK, params);
                page.finish();
            } else if (msg.what == 2) {
                // what 2 means processing failed; the page closes with no result.
                dismissDialogStatic(page);
                page.finish();
            }
        }
    }

    @Override
    public CameraGalleryDelegate createPresenter() {
        return new CameraGalleryDelegate(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.h5_launch_camera_and_gallery_fragment);
    }

    public final void bindViews(View rootView) {
        cameraContainer = rootView.findViewById(R.id.launch_camera_container);
        cameraItem = rootView.findViewById(R.id.camera_item);
        galleryItem = rootView.findViewById(R.id.gallery_item);
        cancelButton = rootView.findViewById(R.id.cancel_button);

        // Tapping the area around the items closes the page without a result, the same as the
        // cancel button.
        NoDBClickUtil.setOnClickListener(cameraContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoDBClickUtil.setOnClickListener(cameraItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission(H5LaunchCameraAndGalleryPage.this);
            }
        });
        NoDBClickUtil.setOnClickListener(galleryItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4097 routes the picker's result to the gallery branch of
                // onActivityResult.
                MediaImageUtil.startPickImage(getActivity(), 4097);
            }
        });
        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }

    public void initView() {
        bindViews(getContentView());
    }

    // Request code 4096 is the camera, 4097 the gallery
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other code, such as a cancelled capture or pick, closes
        // the page without a result.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 4096:
                    // The camera may return no Intent, so a null URI is handed to uriToFilePath in
                    // that case.
                    processImageAsync(uriToFilePath(data == null ? null : data.getData(), 4096), 3000);
                    break;
                case 4097:
                    processImageAsync(uriToFilePath(data.getData(), 4097), 3000);
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * The dialog is shown before the job is posted, so it is already up when the worker's message
     * arrives to dismiss it. The size argument, 3000 from both callers, is used as the limit for
     * both decoding and scaling.
     */
    public final void processImageAsync(final String path, final int size) {
        showProgressDialog("上传中...");
        ThreadExecutor.post(() -> processImage(path, size, "Aragorn"));
    }

    /**
     * Runs on the worker thread and talks back only through the handler, so no view is touched
     * here.
     */
    private void processImage(String imagePath, int compressSize, String tag) {
        Bitmap bmp = BitmapUtils.decodeBitmapFile(imagePath, compressSize);
        // When decoding fails, a failure message closes the progress dialog and the page.
        if (bmp == null) {
            handler.sendEmptyMessage(2);
            return;
        }

        Logger2.logDebug(tag, "bmp.width = " + bmp.getWidth()
                + ", bmp.height = " + bmp.getHeight());

        Bitmap scaledBmp = BitmapUtils.scaleBitmap(bmp, compressSize);
        // The original is recycled only when scaling produced a different bitmap, so the bitmap
        // about to be saved is never recycled.
        if (scaledBmp != bmp) {
            BitmapUtils.recycleBitmap(bmp);
        }

        Logger2.logDebug(tag, "scaledBmp.width = " + scaledBmp.getWidth()
                + ", scaledBmp.height = " + scaledBmp.getHeight());

        // The copy is given the source file's name, and the returned path is what the handler
        // turns into the result URI.
        String tmpImagePath = BitmapUtils.saveBitmapToDirectory(
                IMAGE_DIR, scaledBmp, new File(imagePath).getName());
        Logger2.logDebug(tag, "imagePath = " + imagePath);
        Logger2.logDebug(tag, "mTmpImagePath = " + tmpImagePath);

        Message message = new Message();
        message.what = 1;
        message.obj = tmpImagePath;
        handler.sendMessage(message);
    }

    /**
     * There are three outcomes. If the permission is already held, the camera launches at once. If
     * it was rejected before, a guide is shown instead of asking again. Otherwise the system is
     * asked, and the camera launches only when nothing is denied. A null page returns without
     * doing anything.
     */
    public void checkCameraPermission(Page2 page) {
        if (page == null) {
            return;
        }

        if (PermissionManager2.getInstance().hasPermission(getContext(), "android.permission.CAMERA")) {
            launchCamera();
            return;
        }

        if (PermissionManager2.getInstance().isPermissionRejected("android.permission.CAMERA")) {
            CameraPermissionGuide.show(page);
        } else {
            PermissionManager2.getInstance().requestPermission(getActivity(), "android.permission.CAMERA", new PermissionManager.PermissionResultHandler() {
                @Override
                public void onResult(PermissionResult result) {
                    if (result.hasNoDenied()) {
                        openCameraStatic(H5LaunchCameraAndGalleryPage.this);
                    }
                }
            });
        }
    }

    /**
     * Static entry point used from the permission callback to start the camera.
     */
    public static void openCameraStatic(H5LaunchCameraAndGalleryPage page) {
        page.launchCamera();
    }

    public final void launchCamera() {
        try {
            // Request code 4096 sends the capture result to the camera branch of onActivityResult.
            // The callback bodies are empty, so only that activity result reports the outcome.
            CameraLauncher.openCamera(FileUtil2.getFilesDirectory().getPath() + File.separator + "h5_image", false, getActivity(), 4096, new
                    Callback<Object>() {
                        @Override
                        public void callback(Object readyForListener) {

                        }

                        @Override
                        public void error(Throwable t, boolean isCallbackError) {

                        }
                    },false,false);
        } catch (ActivityNotFoundException e) {
            // When no camera activity is found, the user sees a toast and the page stays open.
            ToastHelper.showToast("您设备上的照相机功能异常，请确认。");
        }
    }

    public final void showProgressDialog(String msg) {
        try {
            // An existing dialog is reused, with only its message updated. Because every step sits
            // inside one try, a failure is logged and processing continues without a dialog.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(
                        AMapAppGlobal.getTopActivity(), msg);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void dismissDialogStatic(H5LaunchCameraAndGalleryPage page) {
        page.dismissDialog();
    }

    public final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog build a new dialog and makes a
            // second dismiss call do nothing.
            progressDialog = null;
        }
    }

    /**
     * The request code chooses the resolver: CameraInterface for the camera and CameraUtil for the
     * gallery. Any other code, or an exception, yields null.
     */
    public final String uriToFilePath(Uri uri, int requestCode) {
        String filePath = null;
        try {
            if (requestCode == 4096) {
                filePath = CameraInterface.getPicturePathByURI(uri);
            }
            if (requestCode == 4097) {
                filePath = CameraUtil.getImagePath(getActivity(), uri);
            }
        } catch (Exception e) {
            Logger2.logDebug("uri2FilePath", "uri2FilePath exception: " + e.getMessage());
        }
        return filePath;
    }
}
