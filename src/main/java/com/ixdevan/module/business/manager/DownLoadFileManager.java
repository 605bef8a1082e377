/*
 * Downloads one URL into a local file. OkHttp does the work asynchronously, and every outcome is
 * reported on the main thread through a DownloadProgressListener. Each call gets its own
 * OkHttpClient, which carries a DownloadProgressInterceptor bound to that listener and the
 * main-thread handler. The response callback streams the body to disk, closes the streams, and
 * then posts either onSuccess with the file or onFailure with a message.
 */
package com.ixdevan.module.business.manager;

import android.os.Handler;
import android.os.Looper;

import com.ixdevan.module.business.core.http.download.DownloadProgressInterceptor;
import com.ixdevan.module.business.core.http.download.DownloadProgressListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadFileManager {
    private static final String TAG = DownLoadFileManager.class.getSimpleName();
    private static DownLoadFileManager instance;
    private static ReentrantLock lock = new ReentrantLock();

    private DownLoadFileManager(){

    }

    public static DownLoadFileManager getInstance(){
        lock.lock();
        try {
            if(instance == null){
                instance = new DownLoadFileManager();
            }
        }finally {
            lock.unlock();
        }
        return instance;
    }

    //主线程Handler，用于回调进度和结果
    private final Handler handler = new Handler(Looper.getMainLooper());

    //创建OkHttpClient
    private OkHttpClient createClient(DownloadProgressInterceptor interceptor){
        // A fresh client per download lets the interceptor carry that download's listener. Reads
        // and writes time out after 20 seconds.
        return new OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    /**
     * Returns at once with the queued Call, which the caller can keep so it can cancel the
     * download.
     */
    public Call downloadFile(String url, final File file, final DownloadProgressListener listener){
        // Checked before any request is made, so a null listener throws on the calling thread.
        if(listener == null) throw new NullPointerException("回调函数不可以为空");

        //增加拦截器
        OkHttpClient downloadClient = createClient(new DownloadProgressInterceptor(handler,listener));
        Call call = downloadClient.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // For a non-2xx status the body is closed without being read, and the listener
                // gets text such as "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure(listener, "HTTP " + response.code());
                    return;
                }
                try {
                    //将流保存成文件
                    InputStream inputStream = response.body().byteStream();
                    // Any existing file at this path is truncated. If the parent directory is
                    // missing, the stream throws and the error reaches onFailure through the catch
                    // below.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                    // The body is copied in chunks of up to 1024 bytes, and each chunk is flushed
                    // to the file as soon as it is written.
                    byte[] buffer = new byte[1024];
                    int length;
                    try {
                        while ((length = bufferedInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                            fileOutputStream.flush();
                        }
                    }finally {
                        // Closes the streams even when a read or write fails, before the catch
                        // below reports the error.
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // getMessage can be null, so the listener may receive a null message.
                    notifyFailure(listener, e.getMessage());
                    return;
                }
                // Posted only after every stream is closed, so the file is complete when onSuccess
                // runs.
                notifySuccess(listener, file);
            }
        });
        return call;
    }

    private void notifyFailure(final DownloadProgressListener listener, final String errorMsg) {
        handler.post(() -> listener.onFailure(errorMsg));
    }

    private void notifySuccess(DownloadProgressListener listener, File file) {
        handler.post(() -> listener.onSuccess(file));
    }

}
