/*
 * Uploads photos through UploadPhotoService. It binds to the service, compresses each picked image
 * with Tiny and passes the output to the service binder. Progress and result callbacks come back
 * under the same integer index and are routed to the ProgressImageView registered for it. A
 * successful result stores the server's filePath under that index in a SparseArray, which can be
 * pre-filled from a RegisterCardInfoBean and is passed whole to the listener. The service must
 * already be connected when compression finishes; otherwise the compressed file is not uploaded.
 */
package com.torretro.dazhongcx.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

import com.ixdevan.util.ImageLoaderUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.RegisterCardInfoBean;
import com.torretro.dazhongcx.service.UploadPhotoService;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ProgressImageView;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UploadHelper implements ServiceConnection, UploadPhotoService.UploadCallback {

    /**
     * Held weakly, so binding is skipped once the context is gone.
     */
    private WeakReference<Context> contextRef;
    private UploadPhotoService.UploadBinder binder;
    /**
     * Keyed by the upload index, which the service reports back as "type".
     */
    private SparseArray<WeakReference<ProgressImageView>> progressViews;
    private SparseArray<String> uploadResultPath;
    private OnUploadSuccessListener uploadSuccessListener;

    public UploadHelper(Context context, OnUploadSuccessListener uploadSuccessListener) {
        contextRef = new WeakReference<>(context);
        progressViews = new SparseArray<>();
        uploadResultPath = new SparseArray<>();
        this.uploadSuccessListener = uploadSuccessListener;
    }

    public void setUploadSuccessListener(OnUploadSuccessListener uploadSuccessListener) {
        this.uploadSuccessListener = uploadSuccessListener;
    }

    public static interface OnUploadSuccessListener {
        void onUploadSuccess(int type, SparseArray<String> result);
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service must return an UploadBinder. This helper then registers for its progress and
        // result callbacks.
        binder = (UploadPhotoService.UploadBinder) service;
        if (null != binder) {
            binder.addCallback(this);
        }
    }

    public SparseArray<String> getUploadResultPath() {
        return uploadResultPath;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With the binder cleared, later callbacks are ignored and new compressions are not handed
        // to the service.
        binder = null;
    }

    public void bindUploadService() {
        if (null == binder && null != contextRef.get()) {
            Context context = contextRef.get();

            Intent intent = new Intent(context, UploadPhotoService.class);
            // Starting the service as well as binding it keeps it running after unbind, until it
            // is stopped.
            context.startService(intent);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindUploadService() {
        if (null != binder) {
            // The callback is removed before unbinding so the service no longer reaches this
            // helper.
            binder.removeCallback(this);

            Context context = contextRef.get();
            if (null != context) {
                context.unbindService(this);
            }

            binder = null;
        }
    }

    public void uploadPhoto(final String fileName, final String filePath, final
                            int index, ProgressImageView view) {
        // Replaces any earlier view registered for the same index.
        progressViews.put(index, new WeakReference<>(view));
        view.setProgress(0);
        // Shows the original file as the preview while compression runs.
        ImageLoaderUtils.loadImage(view.getContext(), view, filePath, 0, 0);
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny
                .getInstance()
                .source(filePath)
                .asFile()
                .withOptions(compressOptions)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outFile, Throwable t) {
                        if (isSuccess) {
                            // A failed compression, or a binder that is still null, leaves the
                            // upload unstarted and the progress at 0.
                            if (binder != null) {
                                DLog.debug("add upload");
                                binder.upload(index, outFile, fileName);
                            }
                        }
                    }
                });
    }

    @Override
    public void onProgress(int type, int progress) {
        // Events that arrive after unbinding or disconnection are ignored.
        if (binder == null) {
            return;
        }
        WeakReference<ProgressImageView> ivPreview = progressViews.get(type);
        if (null != ivPreview && null != ivPreview.get()) {
            ivPreview.get().setProgress(progress);
        }
    }

    @Override
    public void onResult(int type, boolean isSuccess, String result) {
        if (binder == null) {
            return;
        }
        WeakReference<ProgressImageView> ivPreview = progressViews.get(type);
        if (null != ivPreview && null != ivPreview.get()) {
            ProgressImageView progressImageView = ivPreview.get();
            JSONObject object = null;
            try {
                object = new JSONObject(result);
            } catch (Exception e) {

            }

            // optInt returns -1 when "success" is missing, so such a response also takes the
            // failure branch.
            if (isSuccess || null == object || object.optInt("success", -1) != 0) {
                ToastUtils.getInstance().showResource(R.string.new_upload_failed);
                progressImageView.setProgress(0);
                return;
            } else {
                ToastUtils.getInstance().showResource(R.string.new_upload_success);
                progressImageView.setProgress(100);
                String filePath = object.optString("filePath");
                uploadResultPath.put(type, filePath);
                if (null != uploadSuccessListener) {
                    // The listener receives the whole map, so it sees every index stored so far,
                    // including pre-filled card paths.
                    uploadSuccessListener.onUploadSuccess(type, uploadResultPath);
                }
            }
        }
    }

    public void fillCardPaths(RegisterCardInfoBean card) {
        if (null != card) {
            // Fixed slots: 0 driving, 1 run road, 2 permission license, 3 other. An upload with
            // the same index overwrites the pre-filled path.
            uploadResultPath.put(3, card.getOtherFilePath());
            uploadResultPath.put(2, card.getPermissionLicensePath());
            uploadResultPath.put(1, card.getRunRoadPath());
            uploadResultPath.put(0, card.getDrivingPath());
        }
    }
}
