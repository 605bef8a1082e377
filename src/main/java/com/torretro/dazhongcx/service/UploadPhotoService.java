package com.torretro.dazhongcx.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torretro.dazhongcx.model.UpdateStateModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传照片Service
 *
 */
public class UploadPhotoService extends Service {
    private ArrayList<UpdateStateModel> updateStates;
    private ArrayList<UploadCallback> callbacks;// 用来监听上传结果
    private ExecutorService executor;
    private UploadBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new UploadBinder();
        updateStates = new ArrayList<UpdateStateModel>();
        callbacks = new ArrayList<UploadCallback>();
        executor = Executors.newScheduledThreadPool(3);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * 开始上传
     */
    private void startUploadTask(int id, String path, String url) {
        UploadPhotoTask task = new UploadPhotoTask(id, path, url, callbacks, updateStates);
        task.executeOnExecutor(executor, new String[0]);
    }

    /**
     * 注册监听
     */
    private void registerCallback(UploadCallback cb) {
        if (updateStates != null && updateStates.size() > 0) {
            for (UpdateStateModel upd : updateStates) {
                cb.onResult(upd.getTag(), upd.isHasError(), upd.getResult());
            }
            updateStates.clear();
        }
        callbacks.add(cb);
    }

    /**
     * 反注册监听
     */
    private void unregisterCallback(UploadCallback cb) {
        callbacks.remove(cb);
    }

    public class UploadBinder extends Binder {
        /**
         * 上传
         */
        public void upload(int id, String path, String url) {
            startUploadTask(id, path, url);
        }

        /**
         * 增加上传结果监听
         */
        public void addCallback(UploadCallback callback) {
            registerCallback(callback);
        }

        /**
         * 移除上传结果监听
         */
        public void removeCallback(UploadCallback callback) {
            unregisterCallback(callback);
        }

    }

    public interface UploadCallback {
        void onProgress(int id, int progress);

        /**
         * 上传回调
         */
        void onResult(int id, boolean hasError, String result);

    }
}
